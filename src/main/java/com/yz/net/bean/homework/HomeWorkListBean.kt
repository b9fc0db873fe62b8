/*
 * Mutable holder for one homework and the user's answer to it. The sample pairs answerState 0 with
 * answerId 0, and attach can hold several keys.
 */
package com.yz.net.bean.homework

/**
 * A homework of homework/mylist.
 * "homeworkId": 50001,
 * "homeworkName": "作业一：Hello World",
 * "homeworkDetail": "编写并运行第一个 Java 程序。",
 * "answerState": 0,
 * "answerId": 0,
 * "attach": "homework/50001.pdf"
 */
class HomeWorkListBean {
    var homeworkId: Int = 0
    var answerState: Int = 0
    var answerId: Int = 0
    var homeworkName: String? = ""
    var homeworkDetail: String? = ""
    /**
     * Comma-separated file keys.
     */
    var attach: String? = ""
}
