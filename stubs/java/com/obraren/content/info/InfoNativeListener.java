package com.obraren.content.info;

import java.util.List;

/** Stand-in: hears the items of one channel (see com.obraren.content.ContentSdk). */
public interface InfoNativeListener {
    void onLoadedContent(String selfId, List<InfoData> data);

    void onLoadedContentError(String reason);
}
