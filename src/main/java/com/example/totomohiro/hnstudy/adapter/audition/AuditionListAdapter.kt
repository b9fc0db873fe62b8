/*
 * Binds trial-course rows from item_audition_list: the title, the teacher, and a cover loaded
 * through ShowImageUtils with the adapter's context. The rows are the mutable list given to the
 * constructor, which BaseQuickAdapter keeps as its data.
 */
package com.example.totomohiro.hnstudy.adapter.audition

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R
import com.example.totomohiro.hnstudy.glide.ShowImageUtils
import com.yz.net.bean.online.VideoOnlineTrial

class AuditionListAdapter(data: MutableList<VideoOnlineTrial>) :
    BaseQuickAdapter<VideoOnlineTrial, BaseViewHolder>(R.layout.item_audition_list, data) {

    override fun convert(holder: BaseViewHolder, item: VideoOnlineTrial) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_professor, item.professor)
        ShowImageUtils.showImageView(context, item.coverUrl, holder.getView(R.id.iv_cover))
    }
}
