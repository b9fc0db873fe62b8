/*
 * Mutable holder for one foreign-language result. It has only Int, Long and String fields, so Java
 * serialization carries it into the edit screen whole. Text left unset stays empty, not null.
 */
package com.yz.net.bean.apply

import java.io.Serializable

/**
 * One row of student-lan/list. Passed to the edit screen as the Serializable extra "data".
 */
class LanguageInfoListBean : Serializable {
    var studentLanId: Int = 0
    var studentId: Long = 0
    /**
     * Millisecond timestamp; the app shows it as yyyy-MM.
     */
    var getTime: Long = 0
    /**
     * lanCategory, lanSubject and lanLevel are dict keys (ForeignLSort, foreign_test_type,
     * language_Level).
     */
    var lanCategory: String? = ""
    var lanSubject: String? = ""
    var lanLevel: String? = ""
    var lanGrade: String? = ""
}
