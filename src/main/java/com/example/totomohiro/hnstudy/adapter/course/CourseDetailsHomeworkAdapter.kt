/*
 * Binds homework rows with the homework's name and one of two fixed answer-state labels chosen
 * from the item's answerState.
 */
package com.example.totomohiro.hnstudy.adapter.course

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R
import com.yz.net.bean.homework.HomeWorkListBean

/**
 * The homework of a course with its answer state (0 = not answered yet).
 */
class CourseDetailsHomeworkAdapter(data: MutableList<HomeWorkListBean>) :
    BaseQuickAdapter<HomeWorkListBean, BaseViewHolder>(R.layout.item_course_details_homework, data) {

    override fun convert(holder: BaseViewHolder, item: HomeWorkListBean) {
        holder.setText(R.id.tv_homework_name, item.homeworkName)
        // Only 0 picks the not-answered text; every other value counts as answered.
        holder.setText(R.id.tv_answer_state, if (item.answerState == 0) R.string.homework_not_answered else R.string.homework_answered)
    }
}
