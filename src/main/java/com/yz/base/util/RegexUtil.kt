/*
 * Checks mobile numbers against one precompiled, anchored pattern; null never matches.
 */
package com.yz.base.util

object RegexUtil {

    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /**
     * A mainland mobile number: 11 digits starting with 1 and 3 to 9.
     */
    @JvmStatic
    fun checkMobile(mobile: String?): Boolean = mobile != null && MOBILE.matches(mobile)
}
