/*
 * Mutable holder for one lecture. In the sample, coverUrl and videoUrl are relative keys, not full
 * addresses.
 */
package com.yz.net.bean.course.lecture

/**
 * A lecture of videoLecture/list: {"lectureId": 1, "lectureTitle": "…", "professor": "…", "coverUrl": "lecture/1.png", "videoUrl": "video/lecture1.mp4"}.
 */
class Lecture {
    var lectureId: Int = 0
    var lectureTitle: String? = ""
    var professor: String? = ""
    var coverUrl: String? = ""
    var videoUrl: String? = ""
}
