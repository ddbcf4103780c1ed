package com.obraren.sceneadsdk.support.functions.launcher;


public interface ResultCallback {

    public void onResult(boolean result, String functionName);

}
