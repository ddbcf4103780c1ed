package com.obraren.content.info;

import java.util.List;

/** Stand-in: hears whether the feed's channels could be loaded (see com.obraren.content.ContentSdk). */
public interface InfoListener {
    void onLoaded(InfoLoader loader, List<String> selfIds);

    void onLoadedError(String reason);
}
