/*
 * A full-width dialog pinned to the bottom. One row is inflated per text, in list order, and a tap
 * on a row closes the dialog and reports that row's index to the listener. The separate cancel
 * view only closes it.
 */
package com.yz.base.dialog

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.yz.base.R

/**
 * A list of actions at the bottom of the screen; a tap dismisses it and reports the position.
 */
class BottomDialog(activity: AppCompatActivity, items: List<String>, listener: OnItemClickListener?) :
    BaseDialog(activity, R.layout.dialog_bottom) {

    init {
        val container = findViewById<LinearLayout>(R.id.layout_bottom_items)
        items.forEachIndexed { position, item ->
            val textView = activity.layoutInflater.inflate(R.layout.item_bottom_dialog, container, false) as TextView
            textView.text = item
            textView.setOnClickListener {
                // The dialog is dismissed before the listener runs, so the listener may open
                // another dialog.
                dismiss()
                listener?.onItemClick(position)
            }
            // If the layout has no such container, the rows are never added.
            container?.addView(textView)
        }
        findViewById<TextView>(R.id.tv_bottom_cancel)?.setOnClickListener { dismiss() }
        window?.setGravity(Gravity.BOTTOM)
        // A share of 1.0 gives the whole screen width.
        setWidth(1.0)
    }

    /**
     * A fun interface, so that Java and Kotlin callers can pass a lambda.
     */
    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
