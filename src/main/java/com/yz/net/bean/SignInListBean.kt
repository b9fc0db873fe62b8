/*
 * Holds one attendance row as plain mutable fields. Ids, times and status default to 0, and the
 * name defaults to empty, when the server omits them.
 */
package com.yz.net.bean

/**
 * One row of course-plan/list (the class attendance list).
 * Sign in, sign out and leave send coursePlanId back; SigninListAdapter shows the rest.
 */
class SignInListBean {
    /**
     * Passed on as an int to SignInPersenter.leave, and as its decimal text to signIn/signBack.
     */
    var coursePlanId: Int = 0
    var courseName: String? = ""
    /**
     * Millisecond timestamps of the lesson.
     */
    var beginTime: Long = 0
    /**
     * Same unit as beginTime.
     */
    var endTime: Long = 0
    /**
     * 0 = not signed in, 1 = signed in, 2 = signed out, 3 = on leave.
     */
    var signStatus: Int = 0
}
