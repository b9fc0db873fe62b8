/*
 * Runs tasks on a cached pool that creates threads on demand and reuses idle ones; tasks run in no
 * fixed order.
 */
package com.yz.base.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One shared pool for background work.
 */
object ThreadPool {

    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}
