/*
 * Progress dialog of the update download. Through its base it hears EventBus events, updates the
 * bar and the label on each 148, and finishes on 149 or 150.
 */
package com.yz.update.ui

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.yz.update.R
import com.yz.update.UpdateEvent

/**
 * Shows the download's progress until it ends.
 */
class UpdateDownloadingActivity : UpdateBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showDefaultDialog()
    }

    override fun showDefaultDialog() {
        setContentView(R.layout.activity_update_downloading)
        setFinishOnTouchOutside(false)
    }

    override fun receiveEvent(event: UpdateEvent<*>?) {
        // A null event or any other code is ignored.
        when (event?.updateEventType) {
            148 -> {
                // The cast relies on 148 carrying an Int percent; for example, 42 sets the bar and
                // the label to 42.
                val progress = event.data as Int
                findViewById<ProgressBar>(R.id.pb_update_progress).progress = progress
                findViewById<TextView>(R.id.tv_update_progress).text = getString(R.string.lib_update_downloading, progress)
            }
            149, 150 -> finish()
        }
    }
}
