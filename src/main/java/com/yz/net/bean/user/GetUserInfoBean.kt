/*
 * Mutable holder for the user's details. headPic is a relative key, as in the sample, and unset
 * fields read empty.
 */
package com.yz.net.bean.user

/**
 * data of oapi/user-detail.
 * "userId": 10001,
 * "username": "张三",
 * "mobile": "13800000001",
 * "headPic": "avatar/10001.png"
 */
class GetUserInfoBean {
    /**
     * The server sends a number; Gson reads it as text, which is how the app stores it.
     */
    var userId: String? = ""
    var username: String? = ""
    var mobile: String? = ""
    var headPic: String? = ""
}
