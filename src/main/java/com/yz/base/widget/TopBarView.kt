/*
 * Builds a chainable title bar by inflating layout_top_bar into this ConstraintLayout. It sizes
 * the status-bar spacer to the system status bar height and caches the left icon, title and right
 * icon and text views once in init. The setters then act on those cached views and return this.
 * Both right-side setters also make their view visible. If an id is absent from the layout, the
 * cached field stays null and its setters do nothing.
 */
package com.yz.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yz.base.R

class TopBarView : ConstraintLayout {
    private var mIvTopBarLeft: ImageView? = null
    private var mTvTopBarTitle: TextView? = null
    var ivTopBarRight: ImageView? = null
        private set
    private var mTvTopBarRight: TextView? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Only this constructor runs init; the other two delegate here, so every construction path
        // inflates the layout.
        init(context)
    }

    private fun init(context: Context) {
        // With attachToRoot true the inflated views become children of this bar and the call
        // returns this view, so the lookups below search within it.
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_top_bar, this, true)

        //修改状态栏高度
        val statusBar = inflate.findViewById<View>(R.id.view_status_bar)
        // Plain ViewGroup.LayoutParams replace the spacer's params, giving it full width and a
        // height equal to the status bar, or 0 when that size can't be found.
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight())
        statusBar.layoutParams = layoutParams

        //初始化顶部标题栏布局
        mIvTopBarLeft = inflate.findViewById(R.id.iv_top_bar_left)
        mTvTopBarTitle = inflate.findViewById(R.id.tv_top_bar_title)
        ivTopBarRight = inflate.findViewById(R.id.iv_top_bar_right)
        mTvTopBarRight = inflate.findViewById(R.id.tv_top_bar_right)
    }

    fun setTopBarLeftClick(topBarLeftClick: OnClickListener?): TopBarView {
        mIvTopBarLeft?.setOnClickListener(topBarLeftClick)
        return this
    }

    fun setTitle(title: CharSequence?): TopBarView {
        mTvTopBarTitle?.text = title
        return this
    }

    fun setTopBarLeftResources(leftResources: Int): TopBarView {
        mIvTopBarLeft?.setImageResource(leftResources) //左边按钮图标

        return this
    }

    fun setTopBarIvRightClick(
        rightResources: Int,
        topBarRightClick: OnClickListener?
    ): TopBarView {
        ivTopBarRight?.setImageResource(rightResources) //设置右边图片
        ivTopBarRight?.visibility = VISIBLE
        ivTopBarRight?.setOnClickListener(topBarRightClick)
        return this
    }

    fun setTopBarTvRightClick(
        rightText: CharSequence?,
        topBarRightClick: OnClickListener?
    ): TopBarView {
        mTvTopBarRight?.text = rightText
        mTvTopBarRight?.setVisibility(VISIBLE)
        mTvTopBarRight?.setOnClickListener(topBarRightClick)
        return this
    }

    @SuppressLint("InternalInsetResource")
    private fun getStatusBarHeight(): Int {
        // Looks up the platform dimen status_bar_height by name; getIdentifier returns 0 when it
        // doesn't exist, which the check below turns into a height of 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }
}
