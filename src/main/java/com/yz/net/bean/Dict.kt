/*
 * Holds one dictionary entry; toString shows value, falls back to key, and yields an empty string
 * when both are null.
 */
package com.yz.net.bean

class Dict {
    var dictId :Long = 0
    var id :Long = 0
    var key :String? = ""
    var value :String? = ""
    var valueEn :String? = ""
    var dictType :String? = ""
    var dictInfo :String? = ""
    var dicParentKey :String? = ""
    var orderIndex :Int = 0
    var isSelect :Boolean? = false//当前是否选中

    override fun toString(): String {
        return value ?: key ?: ""
    }
}
