/*
 * Lists a course's videos by name and colours the one marked as selected.
 */
package com.example.totomohiro.hnstudy.adapter.course

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R
import com.yz.base.util.BaseUtil
import com.yz.net.bean.course.CourseVideo

/**
 * The videos of a course; the one being played (isSelect) is drawn in the primary colour.
 */
class SelectCourseAdapter(data: MutableList<CourseVideo>) :
    BaseQuickAdapter<CourseVideo, BaseViewHolder>(R.layout.item_select_course, data) {

    override fun convert(holder: BaseViewHolder, item: CourseVideo) {
        holder.setText(R.id.tv_video_name, item.videoName)
        // isSelect == true treats null like false, and the colour is set on every bind so a
        // recycled row does not keep the primary colour of a video selected before.
        holder.setTextColor(R.id.tv_video_name, BaseUtil.getColor(if (item.isSelect == true) R.color.colorPrimary else R.color.black))
    }
}
