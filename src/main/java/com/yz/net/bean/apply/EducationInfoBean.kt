/*
 * Mutable holder for one education entry. Every field is an Int, Long or String, so Java
 * serialization carries the whole object in an Intent extra. Times left unset stay 0.
 */
package com.yz.net.bean.apply

import java.io.Serializable

/**
 * One row of student-education/list. Passed to the edit screen as the Serializable extra "data".
 */
class EducationInfoBean : Serializable {
    var studentEducationId: Int = 0
    var studentId: Long = 0
    var schoolName: String? = ""
    var schoolNameEn: String? = ""
    var major: String? = ""
    var majorEn: String? = ""
    /**
     * A dict key of education_type.
     */
    var education: String? = ""
    /**
     * beginTime and endTime are millisecond timestamps, shown as yyyy-MM.
     */
    var beginTime: Long = 0
    var endTime: Long = 0
}
