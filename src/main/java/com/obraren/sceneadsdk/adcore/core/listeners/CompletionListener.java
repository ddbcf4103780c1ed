package com.obraren.sceneadsdk.adcore.core.listeners;

public interface CompletionListener {
    void onComplete();
}
