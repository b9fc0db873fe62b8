/*
 * Process-wide single instance holding a running flag that only stopRunning may change, and
 * stopRunning only clears it.
 */
package com.yz.videocache

/**
 * The video cache's switch; the main screen turns it off when it closes.
 */
class VideoCacheServer private constructor() {

    var isRunning = false
        private set

    fun stopRunning() {
        isRunning = false
    }

    companion object {
        private val INSTANCE = VideoCacheServer()

        @JvmStatic
        fun getInstance(): VideoCacheServer = INSTANCE
    }
}
