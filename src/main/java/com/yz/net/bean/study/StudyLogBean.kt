/*
 * Holds the count of learning days and one entry per day. dateList stays null until set, and
 * stateDate is kept as unparsed text.
 */
package com.yz.net.bean.study

/**
 * data of course-video-log/study-log:
 * {"learnDays": 4, "dateList": [{"stateDate": "2024-09-01", "watchTime": 1200}]}
 */
class StudyLogBean {
    var learnDays: Int = 0
    var dateList: List<DateListBean>? = null

    class DateListBean {
        /**
         * yyyy-MM-dd.
         */
        var stateDate: String? = ""
        var watchTime: Long = 0
    }
}
