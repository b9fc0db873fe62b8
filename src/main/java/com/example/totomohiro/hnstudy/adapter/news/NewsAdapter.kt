/*
 * Binds news rows from item_news.
 */
package com.example.totomohiro.hnstudy.adapter.news

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.hnstudy.R
import com.yz.base.util.DateTimeUtils
import com.yz.net.bean.cms.Cms

/**
 * News rows: title, date and clicks.
 */
class NewsAdapter(data: MutableList<Cms>) : BaseQuickAdapter<Cms, BaseViewHolder>(R.layout.item_news, data) {

    override fun convert(holder: BaseViewHolder, item: Cms) {
        holder.setText(R.id.tv_title, item.cmsTitle)
            .setText(R.id.tv_time, DateTimeUtils.timeFormat("yyyy-MM-dd", item.createTime))
            .setText(R.id.tv_clicks, context.getString(R.string.news_clicks, item.clicks))
    }
}
