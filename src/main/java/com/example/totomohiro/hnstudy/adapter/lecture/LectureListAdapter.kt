/*
 * Binds lecture rows from item_lecture_list: the title, the teacher, and a cover loaded by
 * ShowImageUtils with the adapter's context. The rows are the list passed to the constructor,
 * which BaseQuickAdapter keeps as its data.
 */
package com.example.totomohiro.hnstudy.adapter.lecture

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R
import com.example.totomohiro.hnstudy.glide.ShowImageUtils
import com.yz.net.bean.course.lecture.Lecture

class LectureListAdapter(data: MutableList<Lecture>) :
    BaseQuickAdapter<Lecture, BaseViewHolder>(R.layout.item_lecture_list, data) {

    override fun convert(holder: BaseViewHolder, item: Lecture) {
        holder.setText(R.id.tv_title, item.lectureTitle)
        holder.setText(R.id.tv_professor, item.professor)
        ShowImageUtils.showImageView(context, item.coverUrl, holder.getView(R.id.iv_cover))
    }
}
