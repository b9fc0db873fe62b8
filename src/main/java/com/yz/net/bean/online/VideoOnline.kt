package com.yz.net.bean.online

/**
 * A video of video-online/videolist. No field is read by the app yet.
 */
class VideoOnline
