package com.yz.net.bean

/**
 * "beactive": 1,
 * "classCoverUrl": "",
 * "classDesc": "类群的描述",
 * "classId": 10000001,
 * "className": "类群天天向上111",
 * "classNo": "1000000111",
 * "creator": "",
 * "isDefault": 0,
 * "area": "",
 * "areaText": "",
 * "beginTime": 1589626942000,
 * "endTime": 1589830342000,
 * "lmt": 1589817570000,
 * "createTime": 1589625801000,
 * "modifier": "",
 * "schoolId": 0,
 * "majorId": 0
 */

class MyClassBean {
    /**
     * beactive and isDefault arrive as 0/1 integers in the sample.
     */
    var beactive: Int = 0
    /**
     * All four times are millisecond timestamps, e.g. beginTime 1589626942000.
     */
    var beginTime: Long = 0
    var classId: Int = 0
    var createTime: Long = 0
    var endTime: Long = 0
    var isDefault: Int = 0
    var lmt: Long = 0
    var majorId: Int = 0
    var schoolId: Int = 0
    var area: String = ""
    var areaText: String = ""
    var classCoverUrl: String = ""
    var classDesc: String = ""
    var className: String = ""
    /**
     * The sample sends classNo as a quoted digit string, so it stays a String.
     */
    var classNo: String = ""
    var creator: String = ""
    var modifier: String = ""
}
