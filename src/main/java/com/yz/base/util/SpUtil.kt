/*
 * Opens private preference files through the application context. The user file holds the token
 * used to decide whether someone is signed in.
 */
package com.yz.base.util

import android.content.Context
import android.content.SharedPreferences
import com.yz.base.ContextHolder

/**
 * SharedPreferences by file name. The signed-in user lives in the "user" file.
 */
object SpUtil {

    private const val USER = "user"

    /**
     * The files that belong to one account; removeAccount clears them all.
     */
    private val ACCOUNT_FILES = arrayOf(USER, "phone", "agent", "apply", "course")

    @JvmStatic
    fun getSp(name: String): SharedPreferences =
        ContextHolder.applicationContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic
    fun getEditor(name: String): SharedPreferences.Editor = getSp(name).edit()

    @JvmStatic
    fun getUser(): SharedPreferences = getSp(USER)

    /**
     * Null when nothing is stored.
     */
    @JvmStatic
    fun getToken(): String? = getUser().getString("token", null)

    /**
     * Stored with its trailing space ("bearer "), so the header is type and token joined.
     */
    @JvmStatic
    fun getToken_type(): String? = getUser().getString("token_type", null)

    /**
     * A missing or blank token counts as signed out.
     */
    @JvmStatic
    fun isSign(): Boolean = !getToken().isNullOrBlank()

    /**
     * Forgets the signed-in user.
     */
    @JvmStatic
    fun logout() {
        // Clears only the user file; removeAccount clears all the account files. apply writes in
        // the background.
        getEditor(USER).clear().apply()
    }

    @JvmStatic
    fun removeAccount() {
        ACCOUNT_FILES.forEach { getEditor(it).clear().apply() }
    }
}
