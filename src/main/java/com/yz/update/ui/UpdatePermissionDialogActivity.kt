package com.yz.update.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.yz.base.util.BaseUtil
import com.yz.base.util.ToastUtil
import com.yz.update.R
import com.yz.update.UpdateEvent
import org.greenrobot.eventbus.EventBus

class UpdatePermissionDialogActivity : UpdateBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Android R onward, all-files access to the shared storage, where the update is
        // downloaded, is checked. It is a special permission: read from Environment and granted on
        // its settings screen, which returns to onActivityResult. Earlier versions check
        // write-external-storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())) {
                startActivityForResult(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName")), BaseUtil.REQUEST_CODE_UPDATE_PERMISSIONS)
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings screen gives no result of its own, so the access is read again.
        if (requestCode == BaseUtil.REQUEST_CODE_UPDATE_PERMISSIONS) {
            if (Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())) {
                postEvent(true)
            } else {
                ToastUtil.show(getString(R.string.lib_update_write_permission_deny))
                postEvent(false)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for request code 291 are handled; any other request code is ignored.
        if (requestCode == BaseUtil.REQUEST_CODE_UPDATE_PERMISSIONS) {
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
