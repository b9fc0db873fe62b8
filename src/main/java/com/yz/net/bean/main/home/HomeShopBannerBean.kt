package com.yz.net.bean.main.home

/**
 * One banner of the shop's api/front/index/banners. No field is read by the app yet.
 */
class HomeShopBannerBean
