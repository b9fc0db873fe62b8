package com.yz.net.bean.apply

/**
 * One row of student-education/list. No field is read by the app yet.
 */
class EducationInfoBean
