/*
 * Shows the update prompt as a non-cancelable WarnDialog built from the texts in
 * UpdateVersionService.builder, and shows it again when an event of type 145 arrives. The right
 * button posts event 146 and closes the activity. The left button goes to onCancel, which runs
 * checkForceUpdate, stops the update service and finishes. The dialog is hidden in onPause and
 * shown again in onResume, so it follows the activity's visibility.
 */
package com.yz.update.ui

import android.content.DialogInterface
import android.os.Bundle
import com.yz.base.dialog.WarnDialog
import com.yz.base.util.BaseUtil
import com.yz.update.AUtils
import com.yz.update.UpdateEvent

class UpdateUIActivity : UpdateBaseActivity(), DialogInterface.OnCancelListener {
    private var versionDialog: WarnDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showVersionDialog()
    }

    override fun receiveEvent(event: UpdateEvent<*>?) {
        if (event != null) {
            when (event.updateEventType) {
                145 -> showVersionDialog()
            }
        }
    }

    public override fun showDefaultDialog() {
        // A dialog already showing is closed before its replacement is built.
        versionDialog?.dismiss()
        BaseUtil.requestPermissions()
        // The three padded lines go through trimIndent, which drops the blank first and last lines
        // and the common five-space indent, leaving "title\ncontent". A null builder or field
        // appears as the text "null".
        val dialogContent = ("\n     " + UpdateVersionService.builder?.title + "\n     " + UpdateVersionService.builder?.content + "\n     ").trimIndent()
        versionDialog = WarnDialog(activity, dialogContent).rightText(UpdateVersionService.builder?.button1, object : WarnDialog.OnDialogSureClickListener {
            override fun onDialogRightClick() {
                AUtils.sendEventBus(146)
                finish()
            }
        }).leftText(UpdateVersionService.builder?.button2, object : WarnDialog.OnDialogCancelClickListener {
            override fun onDialogLeftClick() {
                if (versionDialog != null) {
                    onCancel(versionDialog!!)
                }
            }
        })
        versionDialog?.setCancelable(false)
        versionDialog?.setCanceledOnTouchOutside(false)
        versionDialog?.show()
    }

    private fun showVersionDialog() {
        showDefaultDialog()
        // The listener is attached after showDefaultDialog because that call replaces
        // versionDialog with a new instance.
        versionDialog?.setOnCancelListener(this)
    }

    override fun onPause() {
        super.onPause()
        if (versionDialog != null) {
            versionDialog!!.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        if (versionDialog != null) {
            versionDialog!!.show()
        }
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        checkForceUpdate()
        AUtils.cancelAllMission()
        finish()
    }
}
