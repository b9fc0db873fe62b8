/*
 * Collects the update dialog texts and the download URL in a single Bundle, chooses a download
 * directory, and hands itself to UpdateVersionService through executeMission. Each text property
 * reads and writes that Bundle under a fixed key, so the Bundle is the state that goes with the
 * builder. The directory is fixed when the builder is constructed and is created at that point.
 */
package com.yz.update

import android.content.Context
import android.os.Bundle
import android.os.Environment
import com.yz.base.ContextHolder
import com.yz.update.ui.UpdateVersionService
import java.io.File

class DownloadApkBuilder {

    val versionBundle: Bundle = Bundle()

    var downloadUrl: String?
        get() = versionBundle.getString("download_url")
        set(downloadUrl) {
            var downloadURL = ""
            if (downloadUrl != null) {
                downloadURL = downloadUrl.replace(" ", "").trim { it <= ' ' }
            }
            versionBundle.putString("download_url", downloadURL)
        }
    val downloadAPKPath: String

    var title: String?
        get() = versionBundle.getString("title")
        set(title) {
            versionBundle.putString("title", title)
        }

    var content: String?
        get() = versionBundle.getString("content")
        set(content) {
            versionBundle.putString("content", content)
        }

    var button1: String?
        get() = versionBundle.getString("button1")
        set(button1) {
            versionBundle.putString("button1", button1)
        }

    var button2: String?
        get() = versionBundle.getString("button2")
        set(button2) {
            versionBundle.putString("button2", button2)
        }

    var forceUpdateListener: ForceUpdateListener? = null


    fun executeMission(context: Context) {
        UpdateVersionService.enqueueWork(this, context)
    }

    /**
     * 构造函数
     */
    init {
        // Uses external storage when it is mounted and falls back to the app's files directory
        // otherwise.
        val cachePath = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
            Environment.getExternalStorageDirectory().toString()
        else
            ContextHolder.applicationContext().filesDir.path
        // The path ends with a slash, so a file name can be appended directly.
        downloadAPKPath = "$cachePath/YzUpdatePath/"
        val file = File(downloadAPKPath)
        if (!file.exists()) {
            file.mkdirs()
        }

    }
}
