/*
 * Throttles repeated clicks per instance: check returns false and records the time only when more
 * than 1500 ms have passed since the last accepted click, otherwise true.
 */
package com.yz.base.util.click

import java.util.Calendar

/**
 * 防止点击过快辅助类
 */
class OneClick(
    val methodName: String//点击的名字
) {
    //上次点击的时间
    private var lastClickTime = 0L

    /**
     * 检查是否是多次点击事件
     */
    fun check(): Boolean {
        val currentTime = Calendar.getInstance().timeInMillis
        // A rejected call leaves lastClickTime alone, so the window counts from the last accepted
        // click.
        if (currentTime - lastClickTime > CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            return false
        }
        return true
    }

    companion object {

        private const val CLICK_DELAY_TIME = 1500//点击间隔
    }
}
