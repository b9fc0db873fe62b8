/*
 * Binds courses into the shared course-knowledge row, with the cover loaded by ShowImageUtils. The
 * class is open, and LearningPlanAdapter reuses it unchanged.
 */
package com.example.totomohiro.hnstudy.adapter.course

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R
import com.example.totomohiro.hnstudy.glide.ShowImageUtils
import com.yz.net.bean.course.Course

/**
 * Course rows: cover, name and teacher. With showState, a course that may not be opened yet
 * (begin_enable other than 1) says so on its row.
 */
open class CourseKnowledgeMyCourseAdapter(data: MutableList<Course>, private val showState: Boolean) :
    BaseQuickAdapter<Course, BaseViewHolder>(R.layout.item_course_knowledge, data) {

    override fun convert(holder: BaseViewHolder, item: Course) {
        holder.setText(R.id.tv_title, item.courseName)
            .setText(R.id.tv_content, item.professor)
            .setGone(R.id.tv_state, !showState || item.begin_enable == 1)
            .setText(R.id.tv_state, R.string.not_started)
        ShowImageUtils.showImageView(context, item.courseCoverUrl, holder.getView(R.id.iv_cover))
    }
}
