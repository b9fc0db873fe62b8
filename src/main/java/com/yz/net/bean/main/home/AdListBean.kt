/*
 * Mutable holder for one ad; picUrl needs a host, while linkUrl is a full address.
 */
package com.yz.net.bean.main.home

/**
 * One ad of ad/getAdList: {"adId": 1, "picUrl": "ad/1.png", "linkUrl": "https://…"}.
 */
class AdListBean {
    var adId: Long = 0
    /**
     * A file key, shown through the file download host.
     */
    var picUrl: String? = ""
    var linkUrl: String? = ""
}
