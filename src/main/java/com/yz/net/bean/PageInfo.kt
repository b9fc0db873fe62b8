/*
 * The counts are nullable, so an absent field stays null instead of becoming zero.
 */
package com.yz.net.bean

/**
 * One page of a list: {"content":[…],"totalCount":n,"totalPages":n}.
 */
class PageInfo<T> {

    var content: List<T>? = null

    var totalCount: Int? = null

    var totalPages: Int? = null
}
