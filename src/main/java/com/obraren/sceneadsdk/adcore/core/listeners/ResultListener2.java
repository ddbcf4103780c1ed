package com.obraren.sceneadsdk.adcore.core.listeners;

public interface ResultListener2 {

    void onResult(boolean success, String msg);
}
