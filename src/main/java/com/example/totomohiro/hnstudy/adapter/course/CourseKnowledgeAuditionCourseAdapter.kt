/*
 * Binds trial courses into the shared course-knowledge row, with the cover loaded by
 * ShowImageUtils. The adapter is built without a list, so rows appear only once data is set on it.
 */
package com.example.totomohiro.hnstudy.adapter.course

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R
import com.example.totomohiro.hnstudy.glide.ShowImageUtils
import com.yz.net.bean.online.VideoOnlineTrial

/**
 * Trial-course rows: cover, title and teacher.
 */
class CourseKnowledgeAuditionCourseAdapter :
    BaseQuickAdapter<VideoOnlineTrial, BaseViewHolder>(R.layout.item_course_knowledge) {

    override fun convert(holder: BaseViewHolder, item: VideoOnlineTrial) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_content, item.professor)
            .setGone(R.id.tv_state, true)
        ShowImageUtils.showImageView(context, item.coverUrl, holder.getView(R.id.iv_cover))
    }
}
