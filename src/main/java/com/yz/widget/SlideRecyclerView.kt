/*
 * Intercepts a mostly horizontal drag that starts on a row with a menu, scrolls that row while the
 * finger moves, and snaps it open or shut on release. The touch fields and openRow are shared
 * between the two touch methods. ACTION_DOWN resets them, and a touch elsewhere or a detached row
 * closes openRow.
 */
package com.yz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A list whose rows slide left to reveal a menu: the last child of a row's layout, laid out past
 * its right edge. One row is open at a time; a tap elsewhere closes it.
 */
class SlideRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var downX = 0f

    private var downY = 0f

    private var lastX = 0f

    private var sliding = false

    private var slidingRow: ViewGroup? = null

    private var openRow: ViewGroup? = null

    /**
     * The last child's width is the slide distance; a row with fewer than two children gives 0 and
     * never slides.
     */
    private fun menuWidth(row: ViewGroup?): Int =
        if (row == null || row.childCount < 2) 0 else row.getChildAt(row.childCount - 1).width

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                lastX = e.x
                sliding = false
                slidingRow = findChildViewUnder(e.x, e.y) as? ViewGroup
                // A touch on the open row itself keeps it open, so it can be slid shut.
                if (openRow != null && openRow !== slidingRow) {
                    closeMenu()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                // Claims the gesture only past the touch slop and only when it is more horizontal
                // than vertical. For example, with slop 8, dx 30 and dy 10 intercepts, while dx 5
                // does not.
                if (abs(dx) > touchSlop && abs(dx) > abs(e.y - downY) && menuWidth(slidingRow) > 0) {
                    sliding = true
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (!sliding) {
            return super.onTouchEvent(e)
        }
        val row = slidingRow ?: return super.onTouchEvent(e)
        val menu = menuWidth(row)
        when (e.action) {
            MotionEvent.ACTION_MOVE -> {
                // A finger moving left opens the row further. For example, scrollX 40 with a 15 px
                // move and a 120 px menu gives 55, and coerceIn keeps the value within 0..120.
                val x = (row.scrollX + (lastX - e.x)).toInt().coerceIn(0, menu)
                row.scrollTo(x, 0)
                lastX = e.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Snaps to the nearer end: with a 120 px menu, 61 opens and 60 closes.
                if (row.scrollX > menu / 2) {
                    row.scrollTo(menu, 0)
                    openRow = row
                } else {
                    row.scrollTo(0, 0)
                    openRow = null
                }
                sliding = false
            }
        }
        return true
    }

    /**
     * Slides the open row back.
     */
    fun closeMenu() {
        openRow?.scrollTo(0, 0)
        openRow = null
    }

    override fun onChildDetachedFromWindow(child: View) {
        super.onChildDetachedFromWindow(child)
        // Without this, a recycled row would be bound again with its content still scrolled open.
        if (child === openRow) {
            closeMenu()
        }
    }
}
