/*
 * Mutable holder for four learning counters; any counter the reply omits stays 0.
 */
package com.yz.net.bean.study

/**
 * data of app/learn/info: {"videoNoteCount": 3, "learnCourseNum": 2, "learnVideoNum": 5, "learnDays": 4}.
 */
class LearnInfoBean {
    var videoNoteCount: Int = 0
    var learnCourseNum: Int = 0
    var learnVideoNum: Int = 0
    var learnDays: Int = 0
}
