package com.yz.net.bean.course.lecture

/**
 * A lecture of videoLecture/list: {"lectureId": 1, …}.
 */
class Lecture {
    var lectureId: Int = 0
}
