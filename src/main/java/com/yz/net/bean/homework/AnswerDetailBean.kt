/*
 * Holds one submitted answer. answerDetail is a string map that stays null until set, and
 * answerUrl splits on commas.
 */
package com.yz.net.bean.homework

/**
 * data of homeworkanswer/info: {"answerId": 1, "answerDetail": {"content": "…"}, "answerUrl": "k1,k2"}.
 */
class AnswerDetailBean {
    var answerId: Int = 0
    var answerDetail: Map<String, String>? = null
    /**
     * Comma-separated file keys of the uploaded images.
     */
    var answerUrl: String? = ""
}
