package com.yz.net.bean

/**
 * "lmt": 1589817368000,
 * "schoolName": "学校名称",
 * "schoolNo": "566",
 * "creator": "",
 * "schoolCoverUrl": "",
 * "schoolId": 1001,
 * "schoolDesc": "学校描述",
 * "modifier": "",
 * "createTime": 1589792735000
 */

class MySchoolBean {
    /**
     * createTime and lmt are millisecond timestamps, e.g. 1589792735000.
     */
    var createTime: Long = 0
    var lmt: Long = 0
    var schoolId: Int = 0
    var creator: String = ""
    var modifier: String = ""
    var schoolCoverUrl: String = ""
    var schoolDesc: String = ""
    var schoolName: String = ""
    /**
     * The sample quotes schoolNo ("566"), so it stays a String.
     */
    var schoolNo: String = ""
}
