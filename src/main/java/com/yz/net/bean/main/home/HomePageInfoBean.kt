/*
 * Holds the home banner's live courses; the list stays null until set.
 */
package com.yz.net.bean.main.home

import com.yz.net.bean.course.Course

/**
 * data of app/index/info: {"liveCourses": [Course…]}, the live courses of the home banner.
 */
class HomePageInfoBean {
    var liveCourses: List<Course>? = null
}
