/*
 * Plain holder of one checkInfo row; a field left unset reads as empty text, not null.
 */
package com.yz.net.bean.apply

/**
 * One result of student/checkInfo (code 2000): a field of the application and what is wrong
 * with it, shown as one numbered row: {"field": …, "content": …}.
 */
class CheckInfoBean {
    var field: String? = ""
    var content: String? = ""
}
