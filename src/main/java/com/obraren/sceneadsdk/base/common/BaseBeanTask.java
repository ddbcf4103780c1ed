package com.obraren.sceneadsdk.base.common;

/**
 * An event of the SDK's bus: what happened, and its data.
 */
public class BaseBeanTask<T> {
    /**
     * No setters: what is 0 and data null unless given to the constructor.
     */
    private int what;
    private T data;

    public BaseBeanTask() {
    }

    public BaseBeanTask(int what) {
        this.what = what;
    }

    public BaseBeanTask(int what, T data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public T getData() {
        return data;
    }
}
