package com.yz.net.bean.study.signin

/**
 * data of sign/info (the daily check-in status). No field is read by the app yet.
 */
class GetSignInStatusBean
