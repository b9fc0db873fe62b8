package com.yz.net.bean

/**
 * {
 * "beactive": "1",
 * "clicks": "0",
 * "comments": "0",
 * "videoId": 473641024001024,
 * "creator": "",
 * "lmt": 1589599711000,
 * "shareTitle": "名董吧",
 * "modifier": "",
 * "praises": "0",
 * "shareId": 473741734719488,
 * "createTime": 1589599711000,
 * "userId": 896313859909632,
 * "sharePic": "http://img.example/upload/share.jpg",
 * "shareContent": "长见识了",
 * "studentName":"xxx",
 * "studentPic":""}
 */

class ShareListBean {
    var beactive: Int = 0
    var clicks: Int = 0
    var comments: Int = 0
    /**
     * createTime and lmt are millisecond timestamps. In the sample both are 1589599711000.
     */
    var createTime: Long = 0
    var lmt: Long = 0
    var praises: Int = 0
    /**
     * Ids exceed Int (473741734719488 in the sample).
     */
    var shareId: Long = 0
    var videoId: Long = 0
    var creator: String = ""
    var modifier: String = ""
    var shareContent: String = ""
    var sharePic: String = ""
    var shareTitle: String = ""
    var userId: String = ""
    var studentName: String = ""
    var studentPic: String = ""
}
