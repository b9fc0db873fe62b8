/*
 * Fills each certificate row with the course name and its lastTime, which DateTimeUtils formats as
 * year, month and day. Nothing else of the course is shown.
 */
package com.example.totomohiro.hnstudy.adapter.my

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R
import com.yz.base.util.DateTimeUtils
import com.yz.net.bean.course.Course

/**
 * A finished course of the certificate list: its name and the day it was finished.
 */
class MyCertificateAdapter(data: MutableList<Course>) :
    BaseQuickAdapter<Course, BaseViewHolder>(R.layout.item_my_certificate, data) {

    override fun convert(holder: BaseViewHolder, item: Course) {
        holder.setText(R.id.tv_course_name, item.courseName)
            .setText(R.id.tv_last_time, DateTimeUtils.timeFormat("yyyy-MM-dd", item.lastTime))
    }
}
