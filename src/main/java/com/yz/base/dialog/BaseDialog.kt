/*
 * Base dialog showing one layout on a transparent window, with an optional width set as a fraction
 * of the screen.
 */
package com.yz.base.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * A dialog showing one layout, set in the constructor so that subclasses can look up its views
 * in their own init.
 */
open class BaseDialog(val activity: AppCompatActivity, @LayoutRes layoutId: Int) : Dialog(activity) {

    init {
        setContentView(layoutId)
        // The transparent window background lets the layout's own background and corners show.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Width as a share of the screen width: 1.0 is the whole width.
     */
    fun setWidth(share: Double) {
        // For example, 0.8 on a 1080-pixel-wide screen gives 864 pixels; the height follows the
        // content.
        val width = (activity.resources.displayMetrics.widthPixels * share).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
