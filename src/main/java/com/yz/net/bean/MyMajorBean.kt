package com.yz.net.bean

/**
 * "majorDesc": "专业描述",
 * "lmt": 1589794559000,
 * "majorName": "计算机动画",
 * "majorNo": "77",
 * "creator": "",
 * "majorCoverUrl": "http://img.example/upload/cover.jpg",
 * "createTime": 1589770981000,
 * "majorId": 1001,
 * "modifier": ""
 */

class MyMajorBean {
    /**
     * createTime and lmt are millisecond timestamps, e.g. 1589770981000.
     */
    var createTime: Long = 0
    var lmt: Long = 0
    var majorId: Int = 0
    var creator: String = ""
    var majorCoverUrl: String = ""
    var majorDesc: String = ""
    var majorName: String = ""
    /**
     * The sample quotes majorNo ("77"), so it stays a String.
     */
    var majorNo: String = ""
    var modifier: String = ""
}
