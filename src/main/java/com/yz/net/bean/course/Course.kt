/*
 * Mutable holder for one course, the same shape read from several replies. A reply fills only the
 * fields it sends, and the rest stay at 0 or empty. So a 0 lastTime or beginTime may only mean
 * that the reply did not carry it.
 */
package com.yz.net.bean.course

/**
 * A course of mycourse/list, course/info, course/info_v1, app/getWeekLatelyCourses and
 * app/cert/list.
 * "courseId": 30003,
 * "courseSource": 1,
 * "courseName": "雅思口语直播课",
 * "courseTitle": "雅思口语直播课",
 * "courseCoverUrl": "course/30003.png",
 * "professor": "Emma Wilson",
 * "professorDesc": "IELTS examiner",
 * "courseDetail": "<p>Speaking part 1-3.</p>",
 * "beginTime": 1893456000000,
 * "begin_enable": 1,
 * "focus": 88,
 * "isFocus": 0,
 * "liveStatus": "w"
 */
class Course {
    var courseId: Long = 0
    var courseSource: Int = 0
    /**
     * 1 lets the course be opened; any other value means it has not started.
     */
    var begin_enable: Int = 0
    /**
     * Follower count.
     */
    var focus: Int = 0
    /**
     * 0 = not followed by this user. The accessors are named getIsFocus/setIsFocus for Java;
     * the default ones (isFocus/setFocus) would clash with focus's setter.
     */
    @get:JvmName("getIsFocus")
    @set:JvmName("setIsFocus")
    var isFocus: Int = 0
    /**
     * Millisecond timestamp.
     */
    var beginTime: Long = 0
    /**
     * The sample sends the same text for courseName and courseTitle, but the two are kept as
     * separate fields.
     */
    var courseName: String? = ""
    var courseTitle: String? = ""
    /**
     * A file key, shown through the file download host.
     */
    var courseCoverUrl: String? = ""
    /**
     * professor and professorDesc are plain text, unlike courseDetail below.
     */
    var professor: String? = ""
    var professorDesc: String? = ""
    /**
     * HTML.
     */
    var courseDetail: String? = ""
    /**
     * "w" = live to come, "o" = live now, "e" = ended (replay).
     */
    var liveStatus: String? = ""
    /**
     * When the course was finished (app/cert/list), millisecond timestamp.
     */
    var lastTime: Long = 0
}
