/*
 * Holds this week's courses and their count; the list stays null until set.
 */
package com.yz.net.bean.course

/**
 * data of app/getWeekLatelyCourses: {"weekLatelyCourses": [Course…], "weekLatelyCourseCount": 3}.
 */
class WeekLatelyCourseBean {
    var weekLatelyCourses: List<Course>? = null
    var weekLatelyCourseCount: Int = 0
}
