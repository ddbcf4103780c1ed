/*
 * Mutable holder from which a tier reads its load's worker, position, listener, context and ids;
 * each setter only stores its value and checks nothing.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * What a tier of loaders knows about its load.
 */
public class StratifyGroupParams {
    /**
     * Package-private, so tiers in this package read these fields directly; LoaderStratifyGroup
     * reaches the worker this way, and while the worker is null the tiers skip telling it of
     * success or failure.
     */
    AdWorker worker;
    int priority;
    String position;
    IAdListener adListener;
    Context context;
    AdWorkerParams params;
    String stgId;
    int positionType;
    String sessionId;

    public void setWorker(AdWorker worker) {
        this.worker = worker;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setAdListener(IAdListener adListener) {
        this.adListener = adListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(AdWorkerParams params) {
        this.params = params;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
