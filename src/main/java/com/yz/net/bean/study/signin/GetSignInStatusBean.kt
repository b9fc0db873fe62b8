package com.yz.net.bean.study.signin

/**
 * data of sign/info (the daily check-in status): {"isSign": 1, "signDays": 3}.
 */
class GetSignInStatusBean {
    /**
     * 1 when the user has checked in today.
     */
    var isSign: Int = 0
    /**
     * Days checked in so far.
     */
    var signDays: Int = 0
}
