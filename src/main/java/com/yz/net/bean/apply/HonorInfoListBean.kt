/*
 * Mutable holder for one honor entry, with each text paired with an En variant. It has only Int,
 * Long and String fields, so Java serialization carries it whole.
 */
package com.yz.net.bean.apply

import java.io.Serializable

/**
 * One row of student-honor/list. Passed to the edit screen as the Serializable extra "data".
 */
class HonorInfoListBean : Serializable {
    var studentHonorId: Int = 0
    var studentId: Long = 0
    /**
     * Millisecond timestamp; the app shows it as yyyy-MM.
     */
    var getTime: Long = 0
    var honorName: String? = ""
    var honorNameEn: String? = ""
    var authority: String? = ""
    var authorityEn: String? = ""
    var honorDesc: String? = ""
    var honorDescEn: String? = ""
}
