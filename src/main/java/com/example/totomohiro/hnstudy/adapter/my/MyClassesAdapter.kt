/*
 * Binds each class entry to a row with its name and cover image, then shows either the
 * current-class marker or a switch button, chosen by isDefault. Clicks on the switch button go to
 * the adapter's child-click listener, so a host handles switching by registering for item child
 * clicks on this adapter.
 */
package com.example.totomohiro.hnstudy.adapter.my

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R
import com.example.totomohiro.hnstudy.glide.ShowImageUtils
import com.yz.net.bean.MyClassBean

class MyClassesAdapter(data: MutableList<MyClassBean>) :
    BaseQuickAdapter<MyClassBean, BaseViewHolder>(R.layout.item_my_class, data) {

    override fun convert(holder: BaseViewHolder, item: MyClassBean) {
        holder.setText(R.id.tv_class_name, item.className)

        ShowImageUtils.showImageView(context, item.classCoverUrl, holder.getView(R.id.iv_img))

        val currentClass = holder.getView<TextView>(R.id.tv_current_class)
        val switchToThisClass = holder.getView<TextView>(R.id.tv_switch_to_this_class)

        // isDefault 0 means this is not the current class. Values other than 0 or 1 change neither
        // view, so a recycled row keeps whatever visibility it had before.
        if (item.isDefault == 0) {
            currentClass.visibility = View.GONE
            switchToThisClass.visibility = View.VISIBLE

            switchToThisClass.setOnClickListener {
                // The position is read when the click happens, not at bind time, so a row that has
                // moved since binding reports where it is now.
                setOnItemChildClick(it, holder.absoluteAdapterPosition)
            }
        } else if (item.isDefault == 1) {
            currentClass.visibility = View.VISIBLE
            switchToThisClass.visibility = View.GONE
        }

    }
}
