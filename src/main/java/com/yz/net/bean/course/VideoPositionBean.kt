package com.yz.net.bean.course

/**
 * One saved play position of course-video-log/list. No field is read by the app yet.
 */
class VideoPositionBean
