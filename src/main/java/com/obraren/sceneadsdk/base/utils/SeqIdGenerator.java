package com.obraren.sceneadsdk.base.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for one load of an ad position (shared by the loaders of that load).
 */
public class SeqIdGenerator {
    /**
     * Starts at a random value in 0..9999, so ids differ between runs. The first id is that value
     * plus 1.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (Math.random() * 10000));

    public static int nextSeqId() {
        return SEQ.incrementAndGet();
    }
}
