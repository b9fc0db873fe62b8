/*
 * Generic envelope, so data can be parsed as an object, an array or a page; the message
 * constructor leaves code 0 and data null.
 */
package com.yz.net.bean

/**
 * The envelope of every answer: {"code":1000,"message":…,"data":…}.
 */
class NetWorkBody<T>() {

    var code: Int = 0

    var message: String? = null

    var data: T? = null

    constructor(message: String) : this() {
        this.message = message
    }
}
