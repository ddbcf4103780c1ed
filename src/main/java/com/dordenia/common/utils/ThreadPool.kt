/*
 * Creates a java.util.concurrent executor chosen by Type. Only FixedThread uses corePoolSize. The
 * companion builds its instance once under a synchronized lazy.
 */
package com.dordenia.common.utils

import java.util.concurrent.Executors

class ThreadPool private constructor(type: Type, corePoolSize: Int) {

    private enum class Type {
        FixedThread,     // 固定个数的线程池
        CachedThread,    // 如果有空闲线程复用, 如果没有就创建一个线程——corePoolSize为0
        SingleThread     // 相当于newFixedThreadPool(1)——corePoolSize为1
    }

    companion object {
        /**
         * The pool size is twice the processor count, for example 4 cores gives a fixed pool of 8
         * threads.
         */
        private val instance: ThreadPool by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ThreadPool(Type.FixedThread, Runtime.getRuntime().availableProcessors() * 2)
        }
    }
    init {
        // CachedThread and SingleThread ignore corePoolSize, because their factories take no size.
        when(type) {
            Type.FixedThread -> {
                Executors.newFixedThreadPool(corePoolSize)
            }
            Type.CachedThread -> {
                Executors.newCachedThreadPool()
            }
            Type.SingleThread -> {
                Executors.newSingleThreadExecutor()
            }
        }
    }

}
