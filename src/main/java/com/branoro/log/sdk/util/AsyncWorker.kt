/*
 * Runs tasks on one cached thread pool that all instances share.
 */
package com.branoro.log.sdk.util

import java.util.concurrent.Executors

class AsyncWorker {
    fun execute(task: Runnable) {
        EXECUTORS.execute(task)
    }

    fun shutdown() {
        // Stops the shared pool, so later execute calls on any instance are rejected.
        EXECUTORS.shutdownNow()
    }

    companion object {
        private val EXECUTORS = Executors.newCachedThreadPool()
    }
}
