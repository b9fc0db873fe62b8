/*
 * A confirm dialog that shows a message with a cancel button and a sure button, set up through
 * chainable setters. Create it, then set labels and callbacks with leftText/rightText or the
 * listener-only shortcuts, and optionally call showSingle for a single-button form. Any click on
 * either button first dismisses the dialog and then calls the matching callback, if one is set.
 */
package com.example.totomohiro.hnstudy.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.totomohiro.hnstudy.R
import com.yz.base.dialog.BaseDialog

class WarnDialog2(activity: AppCompatActivity, content: String?) :
    BaseDialog(activity, R.layout.dialog_warn2), View.OnClickListener {

    private val tvCancel: TextView? = findViewById<TextView>(R.id.tv_cancel)
    private val tvSure: TextView? = findViewById<TextView>(R.id.tv_sure)
    private var cancelListener: OnDialogCancelClickListener? = null
    private var sureListener: OnDialogSureClickListener? = null

    /**
     * Hides the cancel button and the view1 separator, leaving only the sure button. A cancel
     * listener set earlier is kept but can no longer be triggered.
     */
    fun showSingle(): WarnDialog2 {
        tvCancel?.visibility = View.GONE
        findViewById<View>(R.id.view1)?.visibility = View.GONE
        return this
    }

    fun leftListener(listener: OnDialogCancelClickListener?): WarnDialog2 {
        return leftText(null, listener)
    }

    /**
     * A null text keeps the label from the layout. The listener is always replaced, so passing
     * null clears one set earlier.
     */
    fun leftText(text: String?, listener: OnDialogCancelClickListener?): WarnDialog2 {
        if (text != null) {
            tvCancel?.text = text
        }
        cancelListener = listener
        return this
    }

    fun rightListener(listener: OnDialogSureClickListener?): WarnDialog2 {
        return rightText(null, listener)
    }

    fun rightText(text: String?, listener: OnDialogSureClickListener?): WarnDialog2 {
        if (text != null) {
            tvSure?.text = text
        }
        sureListener = listener
        return this
    }

    interface OnDialogCancelClickListener {
        fun onDialogLeftClick()
    }

    interface OnDialogSureClickListener {
        fun onDialogRightClick()
    }

    init {
        // A null content shows as empty text rather than the word "null".
        findViewById<TextView>(R.id.tv_content)?.text = content ?: ""
        tvCancel?.setOnClickListener(this)
        tvSure?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The dialog closes before the callback runs, so callbacks see it already dismissed.
        dismiss()
        if (tvCancel != null && v.id == tvCancel.id) {
            if (cancelListener != null) {
                cancelListener!!.onDialogLeftClick()
            }
        } else if (tvSure != null && v.id == tvSure.id) {
            if (sureListener != null) {
                sureListener!!.onDialogRightClick()
            }
        }
    }
}
