/*
 * Labels each attachment row with a running number and the file name cut from its key.
 */
package com.example.totomohiro.hnstudy.adapter.course

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R

/**
 * One row per attachment key, numbered from 1 like the titles the list screen passes on.
 */
class CourseAppendixListAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_course_appendix, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // The name is the text after the last slash, so a/b/c.pdf shows c.pdf, and a key without a
        // slash shows whole (lastIndexOf gives -1, plus 1 is 0); the first row is numbered 1.
        holder.setText(R.id.tv_appendix_name, "附件" + (holder.layoutPosition + 1) + "  " + item.substring(item.lastIndexOf('/') + 1))
    }
}
