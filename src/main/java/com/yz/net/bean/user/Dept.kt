/*
 * Mutable holder for the agent's logo and name; both start empty.
 */
package com.yz.net.bean.user

/**
 * data of dept/agentInfo: {"logo": …, "name": …}.
 */
class Dept {
    var logo: String? = ""
    var name: String? = ""
}
