/*
 * Groups identity, contact, emergency-contact, work and declaration data in one flat object. Every
 * field starts at 0 or empty, so a field the reply omits reads that way. Many texts are not ready
 * to display: dict keys need a label lookup, and image and file paths need a host first. Each En
 * field holds the En twin of the field before it.
 */
package com.yz.net.bean.user

/**
 * data of student/info, the student record and its application.
 * "studentId": 20001,
 * "idCard": "110101200001011234",
 * "email": "zhangsan@example.com",
 * "weixin": "zhangsan_wx",
 * "qq": "10001",
 * "workingLife": "2",
 * "declarant": "sign/20001.png",
 * "declarantEn": "",
 * "contractPdf": "files/contract-20001.pdf",
 * "isSign": 1,
 * "statementDate": 1694000000000
 */
class Student {
    var studentId: Long = 0
    /**
     * Basic info: name, mobile, dict keys (country_type, education_type, temp_major_type,
     * channel_code) and the live city's label.
     */
    var studentName: String? = ""
    var mobile: String? = ""
    var country: String? = ""
    var education: String? = ""
    var tempMajor: String? = ""
    var channelCode: String? = ""
    var liveCityText: String? = ""
    /**
     * Millisecond timestamp; 0 when not declared yet.
     */
    var statementDate: Long = 0
    /**
     * Contract signed: 0 = no, 1 = yes. Java reads it as isSign().
     */
    var isSign: Int = 0
    /**
     * A relative file key, as in the sample; the sample sends it together with isSign 1.
     */
    var contractPdf: String? = ""
    /**
     * Kept as text, so the identity number is never handled as a number.
     */
    var idCard: String? = ""
    /**
     * yyyy-MM-dd.
     */
    var birth: String? = ""
    /**
     * declarant and declarantEn are the uploaded signature images (Chinese name and pinyin).
     */
    var declarant: String? = ""
    var declarantEn: String? = ""
    /**
     * idCardFront, idCardOther and studentPic are uploaded image paths.
     */
    var idCardFront: String? = ""
    var idCardOther: String? = ""
    var studentPic: String? = ""
    /**
     * bornCity and liveCity hold a JSON array of area ids as text; bornCityText is its label.
     */
    var bornCity: String? = ""
    var bornCityText: String? = ""
    var liveCity: String? = ""
    /**
     * Contact handles. qq stays text even when it is all digits, as in the sample.
     */
    var weixin: String? = ""
    var qq: String? = ""
    var email: String? = ""
    /**
     * Emergency contact: name and En twin, surname, relationship and En twin, mobile and email,
     * all plain text.
     */
    var urgentContact: String? = ""
    var urgentContactEn: String? = ""
    var urgentContactSurname: String? = ""
    var urgentContactRelationship: String? = ""
    var urgentContactRelationshipEn: String? = ""
    var urgentContactMobile: String? = ""
    var urgentContactEmail: String? = ""
    /**
     * A key "1".."6".
     */
    var workingLife: String? = ""
    /**
     * Current work: industry and position, each with an En twin.
     */
    var industry: String? = ""
    var industryEn: String? = ""
    var position: String? = ""
    var positionEn: String? = ""
    /**
     * motivationLetter(En) and applyReason(En) are file paths uploaded elsewhere; the app only
     * downloads them.
     */
    var motivationLetter: String? = ""
    var motivationLetterEn: String? = ""
    var applyReason: String? = ""
    var applyReasonEn: String? = ""
}
