/*
 * Shows short or long centred toasts from any thread by posting the text to a Handler on the main
 * looper, which builds each Toast with the application context from ContextHolder. show and
 * showLongToast filter the text first: null, empty and blank strings, the exact
 * full-authentication message, and any text containing the Infinite-or-NaN phrase produce no
 * toast. Exceptions thrown while posting or showing are swallowed, so a display failure never
 * reaches the caller.
 */
package com.yz.base.util

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.widget.Toast
import com.yz.base.ContextHolder

@SuppressLint("HandlerLeak")
object ToastUtil {

    private const val SHOW_SHORT_TOAST = 1
    private const val SHOW_LONG_TOAST = 2

    /**
     * Bound to the main looper, so each toast is created on the UI thread no matter which thread
     * sent the message.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // obj is a String here, because only show and showLongToast post to this private
            // handler.
            val msgStr = msg.obj as String
            when (msg.what) {
                SHOW_SHORT_TOAST -> {
                    val toast = Toast.makeText(
                        ContextHolder.applicationContext(),
                        msgStr,
                        Toast.LENGTH_SHORT
                    )
                    try {
                        toast.setText(msgStr)
                        // Centres the toast horizontally and vertically with zero offsets.
                        toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
                        toast.show()
                    } catch (_: Exception) {
                    }
                }
                SHOW_LONG_TOAST -> {
                    val toast = Toast.makeText(
                        ContextHolder.applicationContext(),
                        msgStr,
                        Toast.LENGTH_LONG
                    )
                    try {
                        toast.setText(msgStr)
                        toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
                        toast.show()
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    // 非授权异常信息
    private const val FULL_AUTHENTICATION = "Full authentication is required to access this resource"

    // 数值异常信息
    private const val INFINITE_OR_NAN = "Infinite or NaN"

    @JvmStatic
    fun show(str: String?) {
        try {
            // For example, a text containing "Infinite or NaN" is dropped, while "Network error"
            // passes and is posted as SHOW_SHORT_TOAST.
            if (!str.isNullOrEmpty() && !str.isBlank() && str != FULL_AUTHENTICATION && str?.contains(
                    INFINITE_OR_NAN
                ) == false
            ) {
                // The message carries the toast type in what and the text in obj.
                handler.sendMessage(handler.obtainMessage(SHOW_SHORT_TOAST, str))
            }
        } catch (_: Exception) {
        }
    }


    /**
     * 显示time为 LENGTH_LONG 的吐司
     *
     * @param str 要show的文本
     */
    @JvmStatic
    fun showLongToast(str: String?) {
        try {
            if (!str.isNullOrEmpty() && !str.isBlank() && str != FULL_AUTHENTICATION && str?.contains(
                    INFINITE_OR_NAN
                ) == false
            ) {
                // Uses the same filter as show; only the message type differs, and that type
                // selects LENGTH_LONG in the handler.
                handler.sendMessage(handler.obtainMessage(SHOW_LONG_TOAST, str))
            }
        } catch (_: Exception) {
        }
    }

}
