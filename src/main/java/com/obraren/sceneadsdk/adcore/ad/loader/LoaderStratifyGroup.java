package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.core.AdWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * A tier of loaders of one ad load. Tiers are chained: when a tier finds no ad, the next tier
 * loads; when none is left, the worker is told the load failed.
 */
public abstract class LoaderStratifyGroup {
    protected final StratifyGroupParams params;
    protected final List<AdLoader> loaders = new ArrayList<>();
    public AdLoader firstLoader;
    private AdLoader lastLoader;
    private LoaderStratifyGroup nextGroup;
    protected int waitTime;

    protected LoaderStratifyGroup(StratifyGroupParams params) {
        this.params = params;
    }

    public void add(AdLoader loader) {
        // A loader takes the tier's current wait time; setWaitTime later updates loaders already
        // added.
        loader.group = this;
        loader.setTimeout(waitTime);
        if (firstLoader == null) {
            firstLoader = loader;
        } else {
            // Links the loader after the previous one, so a waterfall tier can step through the
            // chain with getNextLoader.
            lastLoader.setNextLoader(loader);
        }
        lastLoader = loader;
        loaders.add(loader);
    }

    /** Puts a group at the end of this chain. */
    public void append(LoaderStratifyGroup group) {
        LoaderStratifyGroup tail = this;
        // Walks to the last group, so the new group goes after the whole chain, not straight after
        // this one. A group already in the chain must not be appended again, or the chain loops.
        while (tail.nextGroup != null) {
            tail = tail.nextGroup;
        }
        tail.nextGroup = group;
    }

    public void attachChain(LoaderStratifyGroup group) {
        append(group);
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
        for (AdLoader loader : loaders) {
            loader.setTimeout(waitTime);
        }
    }

    /** Longest wait of one loader of this tier (ms). */
    public int getBestWaiting() {
        return waitTime;
    }

    public List<AdLoader> getLoaders() {
        return loaders;
    }

    /** Starts this tier. */
    public abstract void load();

    abstract void onLoaderSuccess(AdLoader loader);

    abstract void onLoaderFail(AdLoader loader);

    protected AdWorker worker() {
        return params.worker;
    }

    /** This tier found an ad. */
    protected void succeed(AdLoader loader) {
        // Without a worker the result is dropped.
        if (worker() != null) {
            worker().onLoaderSucceed(loader);
        }
    }

    /** This tier found no ad: the next tier loads, or the load fails. */
    protected void next() {
        // Only the last tier reports the failure of the whole load to the worker.
        if (nextGroup != null) {
            nextGroup.load();
        } else if (worker() != null) {
            worker().onAllLoadersFailed();
        }
    }

    /** Stops and frees the loaders of this chain. */
    public void destroy() {
        for (AdLoader loader : loaders) {
            // The loader whose ad the worker holds is kept; every other loader is destroyed, then
            // the following tiers.
            if (worker() == null || loader != worker().getSucceedLoader()) {
                loader.destroy();
            }
        }
        if (nextGroup != null) {
            nextGroup.destroy();
        }
    }
}
