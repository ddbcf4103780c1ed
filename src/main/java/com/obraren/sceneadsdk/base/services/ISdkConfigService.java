/*
 * City, plus today's ad show and click counts, for the SDK config.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

public interface ISdkConfigService {
    String getCity();

    int getAdShowTimes(Context context);

    int getAdClickTimes(Context context);
}
