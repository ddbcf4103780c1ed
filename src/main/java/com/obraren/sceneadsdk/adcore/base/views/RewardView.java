package com.obraren.sceneadsdk.adcore.base.views;

import android.view.View;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * Content of the daily reward dialog.
 */
public interface RewardView {
    View getView();

    /**
     * Fills the view from getView() with the given reward data.
     */
    void setData(AdModuleExcitationBean bean);
}
