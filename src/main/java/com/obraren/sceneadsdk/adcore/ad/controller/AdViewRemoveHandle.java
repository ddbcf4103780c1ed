/*
 * Watches a container for the removal of one ad view and then calls the listener once.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tells an ad when the host took its view out of the container.
 */
public class AdViewRemoveHandle {

    public interface IRemoveListener {
        void removeCurAd();
    }

    /**
     * Does nothing if any argument is null. Registering replaces any hierarchy listener the
     * container already had, since a view group holds only one.
     */
    public static void regAdView(ViewGroup container, final View adView, final IRemoveListener listener) {
        if (container == null || adView == null || listener == null) {
            return;
        }
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Only the registered ad view counts. The watcher removes itself first, so a later
                // removal cannot call the listener again.
                if (child == adView) {
                    ((ViewGroup) parent).setOnHierarchyChangeListener(null);
                    listener.removeCurAd();
                }
            }
        });
    }
}
