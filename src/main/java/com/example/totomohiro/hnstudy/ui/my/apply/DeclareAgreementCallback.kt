/*
 * Receives the result of the declaration submission posted by the dialog. On success it dismisses
 * that dialog; on error it leaves the dialog open and shows the response message as a toast.
 */
package com.example.totomohiro.hnstudy.ui.my.apply

import com.yz.base.util.ToastUtil
import com.yz.net.bean.NetWorkBody
import com.yz.net.callback.NetWorkCallBack

class DeclareAgreementCallback(private val dialog: DeclareAgreementDialog?) :
    NetWorkCallBack<String> {
    override fun onSuccess(netWorkBody: NetWorkBody<String>) {
        dialog!!.dismiss()
    }

    override fun onError(netWorkBody: NetWorkBody<String>) {
        ToastUtil.show(netWorkBody.message)
    }
}
