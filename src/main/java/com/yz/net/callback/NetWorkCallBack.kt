package com.yz.net.callback

import com.yz.net.bean.NetWorkBody

/**
 * Both callbacks take a nullable body, so implementations must handle a call with no parsed body.
 */
interface NetWorkCallBack<T> {
    fun onSuccess(netWorkBody: NetWorkBody<T>?)
    fun onError(netWorkBody: NetWorkBody<T>?)
}
