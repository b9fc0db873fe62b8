/*
 * Runs a started service that downloads an APK and opens the system installer, driven by update
 * events on EventBus. enqueueWork stores the shared DownloadApkBuilder in the companion and starts
 * the service, whose onCreate shows the update prompt. Event 146 asks for permission, and event
 * 147 with true starts the download, while 147 with false or null data stops the service. The
 * OkHttp callback streams the file and posts progress (148), success (149) or failure (150)
 * events. Main-thread posts check isServiceAlive so they do nothing once onDestroy has run.
 */
package com.yz.update.ui

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.core.content.FileProvider

import com.yz.base.ContextHolder
import com.yz.base.util.BaseUtil
import com.yz.base.util.DateTimeUtils
import com.yz.base.util.KLog
import com.yz.base.util.ThreadPool
import com.yz.net.NetWorkRequest
import com.yz.update.AUtils
import com.yz.update.DownloadApkBuilder
import com.yz.update.R
import com.yz.update.UpdateEvent

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdateVersionService :Service(){
    /**
     * Uses the application context, so every activity started through it needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private val context: Context = ContextHolder.applicationContext()

    companion object{
        // Main-looper handler that moves UI work off the OkHttp callback thread and delays the
        // start in enqueueWork.
        private val handler = Handler(Looper.getMainLooper())
        // Static and shared by every instance: onCreate and the download read it, and onDestroy
        // clears it.
        var builder: DownloadApkBuilder? = null
        // Cancels pending missions first, then waits 100 ms before it sets builder and starts the
        // service, so builder is set before onCreate reads it.
        fun enqueueWork(downloadApkBuilder: DownloadApkBuilder?,context: Context){
            AUtils.cancelAllMission()
            handler.postDelayed( {
                builder = downloadApkBuilder
                context.startService(Intent(context,UpdateVersionService::class.java))
            }, 100)
        }
    }

    /**
     * True only between a successful onCreate and onDestroy. Posted callbacks return early when it
     * is false.
     */
    private var isServiceAlive = false

    private var isDownloadSuccess = false

    private var isFailed = false

    /**
     * Only changes inside the read loop, and only when progress has moved by at least two points.
     */
    private var currentProgress = 0

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Registers before the null check, so a service started without a builder still receives
        // events 146 and 147.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // Without a builder no UI is shown and isServiceAlive stays false, so every later posted
        // callback returns early.
        if(builder == null) return
        isServiceAlive = true
        ThreadPool.execute{
            val intent = Intent(context, UpdateUIActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        builder = null
        isServiceAlive = false
        // Cancels every queued and running call on the shared OkHttp client, not just the
        // download. An interrupted download then ends in onFailure or the catch block.
        NetWorkRequest.getInstance().okHttpClient.dispatcher.cancelAll()
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    private fun onDownloadFailed(){
        // Runs on the main thread because it is called from OkHttp threads. It sets the flags
        // after the failed screen is started.
        handler.post {
            if(!isServiceAlive){
                return@post
            }
            AUtils.sendEventBus(150)
            val intent = Intent(context, UpdateDownloadFailedActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            isDownloadSuccess = false
            isFailed = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IOException::class)
    fun receiveEvent(updateEvent:UpdateEvent<Any>){
        // 146 opens the permission dialog, and 147 carries a Boolean that starts the download when
        // true.
        if(updateEvent.updateEventType == 146){//request permission
            val intent = Intent(context,UpdatePermissionDialogActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }else if(updateEvent.updateEventType == 147){
            if(updateEvent.data != null && updateEvent.data as Boolean) {

                val downloadBasePath = builder?.downloadAPKPath?:""
                // The name contains a timestamp to the minute, so two downloads in the same minute
                // share a file name.
                val downloadAPKName = BaseUtil.getResString(R.string.lib_update_download_apkname, DateTimeUtils.dateToTime("yyyyMMddHHmm", Date())
                )
                val downloadPath = downloadBasePath + downloadAPKName
                KLog.d("downloadPath=$downloadPath")

                //delete existing file if exists
                try {
                    val file = File(downloadPath)
                    file.delete()
                }catch (e:Exception){
                    e.printStackTrace()
                }
                try {
                    val file = File(downloadPath,downloadAPKName)
                    file.delete()
                }catch (e:Exception){
                    e.printStackTrace()
                }

                val downloadUrl = builder?.downloadUrl
                // When the URL is null or empty, nothing happens and the service stays running.
                if(!downloadUrl.isNullOrEmpty()) {
                    handler.post {
                        KLog.d("start download apk downloadUrl=$downloadUrl")

                        isDownloadSuccess = false
                        isFailed = false

                        val intent = Intent(context, UpdateDownloadingActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }

                    val dir = File(downloadBasePath)
                    if(!dir.exists()){
                        dir.mkdirs()
                    }
                    // The file is written at base path plus name. For example, base "/a/" and name
                    // "x.apk" give "/a/x.apk".
                    val apkFile = File(downloadBasePath,downloadAPKName)
                    if(!apkFile.exists()){
                        apkFile.createNewFile()
                    }

                    val request = Request.Builder().url(downloadUrl).build()
                    val call = NetWorkRequest.getInstance().okHttpClient.newCall(request)
                    // Asynchronous, so both callbacks run on an OkHttp worker thread rather than
                    // the main thread.
                    call.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            onDownloadFailed()
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val buf = ByteArray(2048)
                            var len = 0
                            var inputStream: InputStream? = null
                            var fileOutputStream: FileOutputStream? = null
                            //保存到指定文件
                            try {
                                if (!response.isSuccessful) {
                                    response.close()
                                    onDownloadFailed()
                                    return
                                }
                                // A null body returns with no failure event. The finally block
                                // then has no streams to close.
                                val body = response.body?: return
                                inputStream = body.byteStream()
                                fileOutputStream = FileOutputStream(apkFile)
                                var sum = 0L
                                val contentLength = body.contentLength()
                                // Reads 2048-byte chunks until -1 and posts an event 148 after
                                // each chunk.
                                while (inputStream!!.read(buf).also { len = it } != -1) {
                                    fileOutputStream.write(buf, 0, len)
                                    sum += len
                                    // An unknown length (-1) gives no percentage, so progress stays 0.
                                    val progress = if (contentLength > 0) (sum / contentLength.toDouble() * 100).toInt() else 0
                                    EventBus.getDefault().post(UpdateEvent<Any>(progress,148))
                                    // The flags are written on the main thread, so this check
                                    // reads them from the worker thread.
                                    if(isServiceAlive && progress - currentProgress > 1 && !isDownloadSuccess && !isFailed) {
                                        currentProgress = progress
                                    }
                                    KLog.d("progress=$progress")
                                }
                                fileOutputStream.flush()

                                // Runs only after the whole body is written and flushed.
                                // Exceptions thrown inside this post are outside the surrounding
                                // try.
                                handler.post {
                                    if(!isServiceAlive){
                                        return@post
                                    }
                                    //强制更新
                                    isDownloadSuccess = true
                                    AUtils.sendEventBus(149)
                                    // Calls the force-update hook and cancels missions before the
                                    // installer opens.
                                    if(builder?.forceUpdateListener != null) {
                                        builder?.forceUpdateListener?.onShouldForceUpdate()
                                        AUtils.cancelAllMission()
                                    }
                                    val intent = Intent()
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.action = Intent.ACTION_VIEW
                                    val uri: Uri
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                                        // From API 24 (N) on, file URIs cannot leave the app. The
                                        // authority must match a FileProvider declared as the
                                        // package name plus ".versionProvider", or getUriForFile
                                        // throws.
                                        uri = FileProvider.getUriForFile(context, context.packageName + ".versionProvider", apkFile)
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    } else {
                                        uri = Uri.fromFile(apkFile)
                                    }
                                    intent.setDataAndType(uri, "application/vnd.android.package-archive")
                                    context.startActivity(intent)
                                    AUtils.cancelAllMission()
                                }
                            } catch (e: Exception) {
                                // Any exception while streaming, including a cancel from
                                // onDestroy, goes through the same failure path, which does
                                // nothing if the service is gone.
                                onDownloadFailed()
                            } finally {
                                // Close errors are ignored so that the second stream still gets
                                // closed.
                                try {
                                    inputStream?.close()
                                } catch (e: IOException) {
                                }
                                try {
                                    fileOutputStream?.close()
                                } catch (e: IOException) {
                                }
                            }
                        }
                    })
                }
            }else{
                // A false answer to event 147 ends the service, and onDestroy clears builder.
                stopSelf()
            }
        }
    }
}
