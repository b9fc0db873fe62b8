/*
 * Static helpers shared by the screens. They cover resource lookups through ContextHolder's
 * application context, view text, activity and network checks, storage permission requests, array
 * removal, and HTML loading into a WebView. Every lookup that uses ContextHolder throws if init
 * has not yet run.
 */
package com.yz.base.util

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.webkit.WebView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.yz.base.ContextHolder

object BaseUtil {

    /**
     * The code the app's screens wait for in onRequestPermissionsResult.
     */
    const val REQUEST_CODE_PERMISSIONS = 7771

    /**
     * The code the update library's permission screen waits for.
     */
    const val REQUEST_CODE_UPDATE_PERMISSIONS = 291

    private const val HTML_HEAD = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
            "<style>img{max-width:100%;height:auto;} body{word-wrap:break-word;}</style></head>"

    @JvmStatic
    fun getResString(@StringRes id: Int): String = ContextHolder.applicationContext().getString(id)

    @JvmStatic
    fun getResString(@StringRes id: Int, vararg args: Any?): String = ContextHolder.applicationContext().getString(id, *args)

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(ContextHolder.applicationContext(), id)

    /**
     * The trimmed text of the view; never null.
     */
    @JvmStatic
    fun getText(textView: TextView?): String = textView?.text?.toString()?.trim() ?: ""

    @JvmStatic
    fun getHint(textView: TextView?): String = textView?.hint?.toString() ?: ""

    @JvmStatic
    fun activityIsNotDestroy(activity: AppCompatActivity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    @Suppress("DEPRECATION")
    @JvmStatic
    fun networkIsNotConnected(): Boolean {
        val manager = ContextHolder.applicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected != true
    }

    /**
     * Asks for storage on the activity in the foreground; its onRequestPermissionsResult gets 291
     * for the update library's screens and 7771 for the app's.
     */
    @JvmStatic
    fun requestPermissions() {
        // Without a tracked activity nothing is requested.
        val activity = ContextHolder.getCurrentActivity() ?: return
        // The code is chosen by class-name prefix, so any activity in that package gets the update
        // code.
        val code = if (activity.javaClass.name.startsWith("com.yz.update.")) REQUEST_CODE_UPDATE_PERMISSIONS else REQUEST_CODE_PERMISSIONS
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            code
        )
    }

    /**
     * A copy of the array without the element at index.
     */
    @JvmStatic
    fun deleteStrWithIndex(array: Array<String?>, index: Int): Array<String?> =
        array.filterIndexed { i, _ -> i != index }.toTypedArray()

    @JvmStatic
    fun loadDataWithBaseURL(webView: WebView, html: String?) {
        // A null base URL and a null html give an empty page.
        webView.loadDataWithBaseURL(null, html ?: "", "text/html", "utf-8", null)
    }

    /**
     * As loadDataWithBaseURL, with a head that fits images to the screen width.
     */
    @JvmStatic
    fun loadDataWithBaseURLAddHead(webView: WebView, html: String?) {
        loadDataWithBaseURL(webView, "<html>$HTML_HEAD<body>${html ?: ""}</body></html>")
    }
}
