/*
 * Asks the server whether a newer app version exists and, if so, hands the returned download
 * details to DownloadApkBuilder to show the update prompt. The request carries the current version
 * name, the platform and resType. The callback compares the server's version with the built one
 * and acts only when the server flags an update.
 */
package com.example.totomohiro.hnstudy.utils

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.example.totomohiro.hnstudy.BuildConfig
import com.yz.base.util.KLog
import com.yz.base.util.ToastUtil
import com.yz.net.NetWorkRequest
import com.yz.net.bean.NetWorkBody
import com.yz.net.bean.UpDateBean
import com.yz.net.callback.NetWorkCallBack
import com.yz.update.DownloadApkBuilder

/**
 * 检查版本更新
 */
object UpDateUtils {

    /**
     * A type of 2 marks a check the user asked for, and only then are the "latest" and "not
     * latest" toasts shown. The context must be non-null whenever an update is found.
     */
    @JvmStatic
    fun inspectUpDate(resType: String = "1", context: AppCompatActivity?, type: Int) {
        val params: MutableMap<String, String> = HashMap()
        params["version"] = BuildConfig.VERSION_NAME
        params["appOs"] = "android"
        params["resType"] = resType
        NetWorkRequest.getInstance().get("https://api.example/haip-biz/app/versionverify",
            params,
            object : NetWorkCallBack<UpDateBean> {
                override fun onSuccess(netWorkBody: NetWorkBody<UpDateBean>) {
                    // A missing data object ends the check silently, even when type is 2.
                    val upDateBean = netWorkBody.data ?: return

                    val updateFlag = upDateBean.updateFlag
                    // An empty or "0" update flag, or an empty newVersion, also ends the check
                    // with no toast.
                    if (!TextUtils.isEmpty(updateFlag) && updateFlag != "0" && !TextUtils.isEmpty(
                            upDateBean.newVersion
                        )
                    ) {
                        var upVer = 0
                        var curVer = 0
                        try {
                            // Versions are compared as integers after the dots are removed. For
                            // example, "2.1.0" becomes 210 and "2.0.5" becomes 205, so an update
                            // is offered. If newVersion fails to parse, both values stay 0 and no
                            // update is shown. If only the built version fails, curVer stays 0 and
                            // any parsed server version counts as newer.
                            upVer = upDateBean.newVersion!!.replace("\\.".toRegex(), "").toInt()
                            curVer = BuildConfig.VERSION_NAME.replace("\\.".toRegex(), "").toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        KLog.e("onGetVideoListSuccess:upVer= $upVer,curVer= $curVer")
                        if (upVer > curVer) {
                            if (type == 2) {
                                ToastUtil.show("当前不是最新版本")
                            }

                            val builder = DownloadApkBuilder()
                            builder.downloadUrl = upDateBean.downAddress
                            builder.title = upDateBean.title
                            builder.content = upDateBean.contents
                            // When the first label is the postpone text, it is moved to button2
                            // and button1 takes label2.
                            if (!TextUtils.isEmpty(upDateBean.label1) && upDateBean.label1 == "以后再说") {
                                builder.button1 = upDateBean.label2
                                builder.button2 = upDateBean.label1
                            } else {
                                builder.button1 = upDateBean.label1
                                builder.button2 = upDateBean.label2
                            }
                            // Only a forceType of "2" attaches the force-update listener.
                            if (upDateBean.forceType == "2") {
                                builder.forceUpdateListener = InspectForceUpdateListener(context)
                            }
                            builder.executeMission(context!!)
                        } else if (type == 2) {
                            ToastUtil.show("当前是最新版本")
                        }
                    }
                }

                // Request errors always show the message as a toast, whatever the type.
                override fun onError(netWorkBody: NetWorkBody<UpDateBean>) {
                    ToastUtil.show(netWorkBody.message)
                }
            })
    }


}
