/*
 * Mutable holder for one news item, read from both the list and the detail reply; fields a reply
 * leaves unset read as 0 or empty.
 */
package com.yz.net.bean.cms

/**
 * A news item of cms/list and cms/info.
 * "cmsId": 1,
 * "cmsTitle": "学院举办2024年开学典礼",
 * "cmsDesc": "新学期新气象",
 * "cmsContent": "<p>9月1日，学院隆重举行开学典礼。</p>",
 * "clicks": 120,
 * "createTime": 1725148800000
 */
class Cms {
    var cmsId: Int = 0
    var clicks: Int = 0
    /**
     * Millisecond timestamp.
     */
    var createTime: Long = 0
    var cmsTitle: String? = ""
    var cmsDesc: String? = ""
    /**
     * HTML.
     */
    var cmsContent: String? = ""
}
