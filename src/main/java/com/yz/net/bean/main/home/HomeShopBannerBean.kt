/*
 * Mutable holder for one shop banner; unlike most beans here, pic needs no host prefix.
 */
package com.yz.net.bean.main.home

/**
 * One banner of the shop's api/front/index/banners: {"name": "…", "pic": "https://…", "url": "https://…"}.
 */
class HomeShopBannerBean {
    var name: String? = ""
    /**
     * A full image address.
     */
    var pic: String? = ""
    var url: String? = ""
}
