package com.yz.net.bean.main.home

/**
 * data of app/index/info. No field is read by the app yet.
 */
class HomePageInfoBean
