/*
 * Dialog screen shown after a failed update download. Retry sends 146, the accepted event, again.
 * Cancel reports a refused forced update, cancels all missions and closes the screen.
 */
package com.yz.update.ui

import android.os.Bundle
import android.view.View
import com.yz.update.AUtils
import com.yz.update.R

/**
 * The download failed: try again or give up.
 */
class UpdateDownloadFailedActivity : UpdateBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showDefaultDialog()
    }

    override fun showDefaultDialog() {
        setContentView(R.layout.activity_update_download_failed)
        // A touch outside does not close it, so the user has to pick one of the buttons.
        setFinishOnTouchOutside(false)
        findViewById<View>(R.id.tv_update_retry).setOnClickListener {
            AUtils.sendEventBus(146)
            finish()
        }
        findViewById<View>(R.id.tv_update_cancel).setOnClickListener {
            checkForceUpdate()
            AUtils.cancelAllMission()
            finish()
        }
    }
}
