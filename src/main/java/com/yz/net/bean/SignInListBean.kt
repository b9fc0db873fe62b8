package com.yz.net.bean

/**
 * One row of course-plan/list (the class attendance list).
 * Only coursePlanId is read: sign in, sign out and leave send it back.
 */
class SignInListBean {
    /**
     * Passed on as an int to SignInPersenter.leave, and as its decimal text to signIn/signBack.
     */
    var coursePlanId: Int = 0
}
