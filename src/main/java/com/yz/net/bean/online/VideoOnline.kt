/*
 * Mutable holder for one online video; videoUrl is a relative key, not an address.
 */
package com.yz.net.bean.online

/**
 * A video of video-online/videolist: {"videoOnlineId": 1, "videoName": "…", "videoUrl": "video/trial1.mp4"}.
 */
class VideoOnline {
    var videoOnlineId: Int = 0
    var videoName: String? = ""
    var videoUrl: String? = ""
}
