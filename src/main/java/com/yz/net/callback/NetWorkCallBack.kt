package com.yz.net.callback

import com.yz.net.bean.NetWorkBody

/**
 * NetWorkRequest always hands both callbacks a body.
 */
interface NetWorkCallBack<T> {
    fun onSuccess(netWorkBody: NetWorkBody<T>)
    fun onError(netWorkBody: NetWorkBody<T>)
}
