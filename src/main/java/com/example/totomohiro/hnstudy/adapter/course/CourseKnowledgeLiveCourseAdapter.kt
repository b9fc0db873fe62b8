/*
 * Binds live courses into the shared course-knowledge row. The state text is chosen from the
 * course's liveStatus, and the cover is loaded through ShowImageUtils. The adapter starts with no
 * list and shows rows once data is set on it.
 */
package com.example.totomohiro.hnstudy.adapter.course

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R
import com.example.totomohiro.hnstudy.glide.ShowImageUtils
import com.yz.base.util.DateTimeUtils
import com.yz.net.bean.course.Course

/**
 * Live-course rows: cover, name, teacher and the live status ("o" live now, "w" the begin time,
 * "e" replay).
 */
class CourseKnowledgeLiveCourseAdapter :
    BaseQuickAdapter<Course, BaseViewHolder>(R.layout.item_course_knowledge) {

    override fun convert(holder: BaseViewHolder, item: Course) {
        holder.setText(R.id.tv_title, item.courseName)
            .setText(R.id.tv_content, item.professor)
            .setText(R.id.tv_state, when (item.liveStatus) {
                "o" -> context.getString(R.string.live_now)
                "w" -> context.getString(R.string.live_begin, DateTimeUtils.timeFormat("yyyy-MM-dd HH:mm", item.beginTime))
                "e" -> context.getString(R.string.watch_replay)
                else -> ""
            })
        ShowImageUtils.showImageView(context, item.courseCoverUrl, holder.getView(R.id.iv_cover))
    }
}
