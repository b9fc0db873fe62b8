package com.yz.net.bean.main.home

/**
 * One ad of ad/getAdList. No field is read by the app yet.
 */
class AdListBean
