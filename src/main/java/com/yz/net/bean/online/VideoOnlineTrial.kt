package com.yz.net.bean.online

/**
 * An audition (trial) course of videoOnlineTrial/list: {"trialId": 1, …}.
 */
class VideoOnlineTrial {
    var trialId: Int = 0
}
