package com.yz.net.bean.apply

/**
 * One row of student-work/list. No field is read by the app yet.
 */
class StudentWorkListBean
