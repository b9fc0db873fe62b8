/*
 * Mutable holder for one area row; fields left unset read as empty text.
 */
package com.yz.net.bean.city

/**
 * One row of area/list: {"areaId": "4601", "areaName": "海口市"}.
 */
class CityBean {
    /**
     * The sample quotes the id ("4601"), so it stays a String.
     */
    var areaId: String? = ""
    var areaName: String? = ""
}
