/*
 * Mutable holder for one trial course. coverUrl is a relative key, and unset fields read empty or
 * 0.
 */
package com.yz.net.bean.online

/**
 * An audition (trial) course of videoOnlineTrial/list: {"trialId": 1, "title": "…", "coverUrl": "trial/1.png", "professor": "…"}.
 */
class VideoOnlineTrial {
    var trialId: Int = 0
    var title: String? = ""
    var coverUrl: String? = ""
    var professor: String? = ""
}
