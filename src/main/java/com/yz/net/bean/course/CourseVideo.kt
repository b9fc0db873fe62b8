/*
 * Mutable holder for one course video. The sample's videoUrl is a relative key, so it needs a host
 * before it can play.
 */
package com.yz.net.bean.course

/**
 * A video of course-video/list_v1: {"courseVideoId": 40001, "videoUrl": "video/40001.mp4", "videoName": "…", …}.
 */
class CourseVideo {
    var courseVideoId: Long = 0
    var videoUrl: String? = ""
    var videoName: String? = ""
    /**
     * Set by the app on the video being played; not sent by the server.
     */
    var isSelect: Boolean? = false
}
