/*
 * Decides whether a click passes, keyed by the clicked object's text.
 */
package com.yz.base.util.click

/**
 * Drops repeated clicks: one OneClick gate per object, the last 20 kept.
 */
object AntiShake {

    private val queue = LimitQueue<OneClick>(20)

    /**
     * True when o was clicked less than 1500 ms ago, and the click should be dropped.
     */
    @JvmStatic
    fun check(o: Any?): Boolean {
        // Objects with the same toString text share one gate, and a null object uses the empty
        // name.
        val name = o?.toString() ?: ""
        for (oneClick in queue.arrayList) {
            if (oneClick.methodName == name) {
                return oneClick.check()
            }
        }
        // The first click under a new name creates and queues its gate before asking it.
        val oneClick = OneClick(name)
        queue.offer(oneClick)
        return oneClick.check()
    }
}
