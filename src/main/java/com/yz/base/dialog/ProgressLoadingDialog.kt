/*
 * Shows a loading dialog from the dialog_progress_loading layout, writing the given message, or
 * the default loading string resource, into its text view.
 */
package com.yz.base.dialog

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textview.MaterialTextView
import com.yz.base.R
import com.yz.base.util.BaseUtil

class ProgressLoadingDialog @JvmOverloads constructor(activity: AppCompatActivity, val message: String = BaseUtil.getResString(R.string.loading_default_message)) : BaseDialog(activity, R.layout.dialog_progress_loading) {

    init {
        val tvLoadingMsg = findViewById<MaterialTextView>(R.id.id_tv_loading_msg)
        tvLoadingMsg?.text = message
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false)
    }

}
