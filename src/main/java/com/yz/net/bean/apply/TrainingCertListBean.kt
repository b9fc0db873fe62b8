/*
 * Mutable holder for one training certificate, with each text paired with an En variant. It has
 * only Int, Long and String fields, so Java serialization carries it whole. An unset getTime stays
 * 0.
 */
package com.yz.net.bean.apply

import java.io.Serializable

/**
 * One row of studentTrainingCert/list. Passed to the edit screen as the Serializable extra "data".
 */
class TrainingCertListBean : Serializable {
    var studentTrainingCertId: Int = 0
    var studentId: Long = 0
    /**
     * Millisecond timestamp; the app shows it as yyyy-MM.
     */
    var getTime: Long = 0
    var certificationName: String? = ""
    var certificationNameEn: String? = ""
    var issuingAgency: String? = ""
    var issuingAgencyEn: String? = ""
    var introduction: String? = ""
    var introductionEn: String? = ""
}
