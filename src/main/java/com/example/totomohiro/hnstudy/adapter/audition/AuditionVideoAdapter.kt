/*
 * Fills each row of a trial's video list with the video's name and touches nothing else in the
 * shared row layout. The rows are the mutable list given at construction.
 */
package com.example.totomohiro.hnstudy.adapter.audition

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R
import com.yz.net.bean.online.VideoOnline

/**
 * The videos of a trial, one name a row (the row layout of the course videos).
 */
class AuditionVideoAdapter(data: MutableList<VideoOnline>) :
    BaseQuickAdapter<VideoOnline, BaseViewHolder>(R.layout.item_select_course, data) {

    override fun convert(holder: BaseViewHolder, item: VideoOnline) {
        holder.setText(R.id.tv_video_name, item.videoName)
    }
}
