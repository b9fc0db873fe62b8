package com.yz.net.bean.study

/**
 * data of app/achievement/info: {"totalLearnTime": 7200000}.
 */
class AchievementInfoBean {
    /**
     * Milliseconds.
     */
    var totalLearnTime: Long = 0
}
