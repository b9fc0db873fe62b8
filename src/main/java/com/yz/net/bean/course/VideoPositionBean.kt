/*
 * Mutable holder that pairs a video id with its saved position; a missing position reads 0.
 */
package com.yz.net.bean.course

/**
 * One saved play position of course-video-log/list: {"courseVideoId": 40001, "currentTime": 95}.
 * currentTime is in seconds, as course-video-log/insert stores it.
 */
class VideoPositionBean {
    var courseVideoId: Long = 0
    var currentTime: Long = 0
}
