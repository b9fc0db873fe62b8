/*
 * Static helpers for Java callers: one posts a payload-free update event on the default EventBus,
 * the other stops UpdateVersionService.
 */
package com.yz.update

import android.content.Intent
import com.yz.base.ContextHolder
import com.yz.update.ui.UpdateVersionService
import org.greenrobot.eventbus.EventBus

object AUtils {

    @JvmStatic
    fun sendEventBus(updateEventType: Int) {
        // Only the type is sent; the payload is null.
        val updateEvent = UpdateEvent<Any>(null, updateEventType)
        EventBus.getDefault().post(updateEvent)
    }

    @JvmStatic
    fun cancelAllMission() {
        ContextHolder.applicationContext().stopService(Intent(ContextHolder.applicationContext(), UpdateVersionService::class.java))
    }
}
