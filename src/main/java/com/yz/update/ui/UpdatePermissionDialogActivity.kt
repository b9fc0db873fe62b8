package com.yz.update.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.yz.base.util.BaseUtil
import com.yz.base.util.ToastUtil
import com.yz.update.R
import com.yz.update.UpdateEvent
import org.greenrobot.eventbus.EventBus

class UpdatePermissionDialogActivity : UpdateBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Android R onward, the all-files access permission is checked. Earlier versions
        // check write-external-storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                BaseUtil.requestPermissions()
            } else {
                postEvent(true)
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                BaseUtil.requestPermissions()
            } else {
                postEvent(true)
            }
        }
    }

    /**
     * Reports the outcome and always closes this activity, so it never stays on screen after the
     * permission check.
     */
    private fun postEvent(success: Boolean) {
        // 147: permission result event
        EventBus.getDefault().post(UpdateEvent<Any>(success, 147))
        finish()
    }

    /**
     * This activity has no dialog; it only requests the permission.
     */
    override fun showDefaultDialog() {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for request code 291 are handled; any other request code is ignored.
        if (requestCode == 291) {
            // An empty result, such as an interrupted request, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                postEvent(true)
            } else {
                ToastUtil.show(getString(R.string.lib_update_write_permission_deny))
                postEvent(false)
            }
        }
    }

}
