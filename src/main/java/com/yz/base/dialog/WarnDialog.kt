/*
 * Shows a warning dialog with a content text and a cancel and a confirm button. Callers set it up
 * by chaining showSingle, leftText/leftListener and rightText/rightListener, each of which returns
 * the same dialog. A click on either button first dismisses the dialog and then calls the listener
 * stored for that button, if there is one.
 */
package com.yz.base.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.yz.base.R

class WarnDialog(activity: AppCompatActivity, content: String?) : BaseDialog(activity, R.layout.dialog_warn), View.OnClickListener {

    private val tvCancel: TextView?
    private val tvSure: TextView?

    init {
        // 设置内容
        findViewById<TextView>(R.id.tv_content)?.text = content ?: ""
        // Either button may be missing from the layout, so every later use goes through a null
        // check.
        tvCancel = findViewById(R.id.tv_cancel)
        tvSure = findViewById(R.id.tv_sure)
        tvCancel?.setOnClickListener(this)
        tvSure?.setOnClickListener(this)
    }

    private var cancelListener: OnDialogCancelClickListener? = null
    private var sureListener: OnDialogSureClickListener? = null

    /**
     * 只显示一个按钮
     */
    fun showSingle(): WarnDialog {
        tvCancel?.visibility = View.GONE
        // view1 is hidden along with the cancel button.
        findViewById<View>(R.id.view1)?.visibility = View.GONE
        return this
    }

    fun leftListener(listener: OnDialogCancelClickListener?): WarnDialog {
        return leftText(null, listener)
    }

    fun leftText(text: String?, listener: OnDialogCancelClickListener?): WarnDialog {
        // A null text keeps the layout's label, which is why leftListener only replaces the
        // listener.
        if (text != null) tvCancel?.text = text
        cancelListener = listener
        return this
    }

    fun rightListener(listener: OnDialogSureClickListener?): WarnDialog {
        return rightText(null, listener)
    }

    fun rightText(text: String?, listener: OnDialogSureClickListener?): WarnDialog {
        // As with the left button, a null text keeps the current confirm label.
        if (text != null) tvSure?.text = text
        sureListener = listener
        return this
    }

    /**
     * The dialog closes on every button click, even when no listener is set for that button.
     */
    override fun onClick(v: View) {
        dismiss()
        if (tvCancel != null && v.id == tvCancel.id) {
            cancelListener?.onDialogLeftClick()
        } else if (tvSure != null && v.id == tvSure.id) {
            sureListener?.onDialogRightClick()
        }
    }

    /**
     * 取消按钮的点击回调
     */
    interface OnDialogCancelClickListener {
        fun onDialogLeftClick()
    }

    /**
     * 确认按钮的点击回调
     */
    interface OnDialogSureClickListener {
        fun onDialogRightClick()
    }

}
