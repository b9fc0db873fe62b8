/*
 * Fills the shared school-item layout for each school: the name as title, the number as content,
 * and the cover image loaded by ShowImageUtils.
 */
package com.example.totomohiro.hnstudy.adapter.my

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R
import com.example.totomohiro.hnstudy.glide.ShowImageUtils
import com.yz.net.bean.MySchoolBean

class MySchoolAdapter(data: MutableList<MySchoolBean>) :
    BaseQuickAdapter<MySchoolBean, BaseViewHolder>(R.layout.item_my_school, data) {

    override fun convert(holder: BaseViewHolder, item: MySchoolBean) {
        holder.setText(R.id.tv_title, item.schoolName)
            .setText(R.id.tv_content, item.schoolNo)

        // ShowImageUtils casts this context to AppCompatActivity, so the adapter must live in an
        // activity context.
        ShowImageUtils.showImageView(context, item.schoolCoverUrl, holder.getView(R.id.iv_img))
    }
}
