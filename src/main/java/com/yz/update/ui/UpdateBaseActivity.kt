/*
 * Base for the update dialogs. Each subclass registers on the default EventBus in onCreate and
 * unregisters in onDestroy. It overrides receiveEvent to react to UpdateEvent codes, which are
 * delivered on the main thread.
 */
package com.yz.update.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yz.update.UpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The screens of the update flow: each hears the flow's events while it lives.
 */
abstract class UpdateBaseActivity : AppCompatActivity() {

    val activity: AppCompatActivity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // register needs a @Subscribe method; the open receiveEvent below supplies one for every
        // subclass.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    protected abstract fun showDefaultDialog()

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun receiveEvent(event: UpdateEvent<*>?) {
    }

    /**
     * A forced update that is not taken closes the app through its listener.
     */
    protected fun checkForceUpdate() {
        // Does nothing when there is no builder or no listener.
        UpdateVersionService.builder?.forceUpdateListener?.onShouldForceUpdate()
    }
}
