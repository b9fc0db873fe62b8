package com.yz.net.bean.homework

/**
 * data of homeworkanswer/info. No field is read by the app yet.
 */
class AnswerDetailBean
