/*
 * Fills the shared school-item layout for each major. The major name goes in the title, its number
 * in the content line, and its cover is loaded by ShowImageUtils, which shows a default drawable
 * when the url is null or blank.
 */
package com.example.totomohiro.hnstudy.adapter.my

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R
import com.example.totomohiro.hnstudy.glide.ShowImageUtils
import com.yz.net.bean.MyMajorBean

class MyMajorAdapter(data: MutableList<MyMajorBean>) :
    BaseQuickAdapter<MyMajorBean, BaseViewHolder>(R.layout.item_my_school, data) {

    override fun convert(holder: BaseViewHolder, item: MyMajorBean) {
        holder.setText(R.id.tv_title, item.majorName)
            .setText(R.id.tv_content, item.majorNo)

        ShowImageUtils.showImageView(context, item.majorCoverUrl, holder.getView(R.id.iv_img))
    }
}
