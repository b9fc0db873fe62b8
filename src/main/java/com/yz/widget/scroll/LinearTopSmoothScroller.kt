/*
 * SNAP_TO_START lines the target row's top up with the list's top, even when the row is already
 * fully visible.
 */
package com.yz.widget.scroll

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Scrolls until the target row stands at the top.
 */
class LinearTopSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
