/*
 * Mutable holder for one work-history entry, with names and positions paired with En variants. It
 * has only Int, Long and String fields, so Java serialization carries it whole. Times left unset
 * stay 0.
 */
package com.yz.net.bean.apply

import java.io.Serializable

/**
 * One row of student-work/list. Passed to the edit screen as the Serializable extra "data".
 */
class StudentWorkListBean : Serializable {
    var studentWorkId: Int = 0
    var studentId: Long = 0
    var companyName: String? = ""
    var companyNameEn: String? = ""
    /**
     * A dict key of trade_detail.
     */
    var industry: String? = ""
    var position: String? = ""
    var positionEn: String? = ""
    /**
     * beginTime and endTime are millisecond timestamps, shown as yyyy-MM.
     */
    var beginTime: Long = 0
    var endTime: Long = 0
}
