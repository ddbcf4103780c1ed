package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.ad.IBidding;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;

import java.util.List;

/** Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves. One self-render ad. */
public interface INativeAdvanceData extends IBidding {
    String getTitle();

    String getDesc();

    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    String getClickBnText();

    /** 2 = app download. */
    int getInteractionType();

    void setInteractListener(INativeAdvanceInteractListener listener);

    void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews);

    void release();
}
