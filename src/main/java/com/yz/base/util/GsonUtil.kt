/*
 * Converts objects to JSON strings and JSON strings to objects or lists, all through one Gson
 * instance that is created on first use.
 */
package com.yz.base.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.lang.reflect.Type

object GsonUtil {

    @JvmStatic
    var gson: Gson? = null
        get() {
            // The getter creates the shared instance on first read and never returns null, so the
            // callers' Gson() fallbacks do not run.
            if (field == null) {
                field = Gson()
            }
            return field ?: Gson()
        }

    @JvmStatic
    fun toJsonString(`object`: Any?): String {
        // A null object gives an empty string rather than the JSON text null.
        if (`object` == null) return ""
        return gson?.toJson(`object`) ?: ""
    }

    @JvmStatic
    fun <T> toBean(jsonString: String?, cls: Class<T>?): T? {
        return (gson ?: Gson()).fromJson(jsonString, cls)
    }

    /**
     * 将 json 字符串按指定 Type 转成对象
     */
    @JvmStatic
    fun <T> toBean(jsonString: String?, type: Type?): T? {
        return (gson ?: Gson()).fromJson(jsonString, type)
    }

    @JvmStatic
    fun <T> toList(jsonString: String?, cls: Class<T>?): List<T> {
        val list = ArrayList<T>()
        // A null or empty string gives an empty list; a string that is not a JSON array makes
        // asJsonArray throw, and this method does not catch that.
        if (!TextUtils.isEmpty(jsonString)) {
            val array = JsonParser.parseString(jsonString).asJsonArray
            if (array == null || array.size() == 0) {
                return list
            }
            for (elem in array) {
                try {
                    // An element that fails to convert is logged and left out, so the list can be
                    // shorter than the array.
                    list.add((gson ?: Gson()).fromJson(elem, cls))
                } catch (e: Exception) {
                    KLog.e(e)
                }
            }
        }
        return list
    }

}
