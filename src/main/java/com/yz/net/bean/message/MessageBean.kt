/*
 * Mutable holder for one notice, the shape shared by its list, read and detail replies. Fields a
 * reply omits stay at 0 or empty.
 */
package com.yz.net.bean.message

/**
 * A notice of notice/mylist, notice/read and notice/info.
 * "noticeId": 2,
 * "title": "课程表已更新",
 * "content": "<p>本周课程表已更新，请查看附件。</p>",
 * "files": "notice/schedule.pdf",
 * "createTime": 1725321600000
 */
class MessageBean {
    var noticeId: Int = 0
    /**
     * Millisecond timestamp.
     */
    var createTime: Long = 0
    var title: String? = ""
    /**
     * HTML.
     */
    var content: String? = ""
    /**
     * One attachment address, empty when there is none.
     */
    var files: String? = ""
}
