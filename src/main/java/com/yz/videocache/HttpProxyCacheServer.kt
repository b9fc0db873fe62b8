/*
 * Process-wide single instance holding only a shutdown flag. shutdown sets it, and nothing here
 * resets it, so isShutdown stays true afterwards.
 */
package com.yz.videocache

/**
 * The local proxy that videos play through; the main screen shuts it down when it closes.
 */
class HttpProxyCacheServer private constructor() {

    var isShutdown = false
        private set

    fun shutdown() {
        isShutdown = true
    }

    companion object {
        private val PROXY = HttpProxyCacheServer()

        @JvmStatic
        fun getProxy(): HttpProxyCacheServer = PROXY
    }
}
