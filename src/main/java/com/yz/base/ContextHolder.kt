/*
 * Gives code without a Context access to the application context and to the activity in front.
 * init stores the context and registers lifecycle callbacks that keep currentActivity up to date,
 * while the getters only read those two fields. Before init, applicationContext throws and
 * getCurrentActivity returns null.
 */
package com.yz.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Holds the application context and the activity in the foreground, for code that has neither.
 * The Application calls init once at start.
 */
object ContextHolder {

    private var context: Context? = null

    private var currentActivity: AppCompatActivity? = null

    @JvmStatic
    fun init(application: Application) {
        // The application context is kept instead of the Application, so that no activity is ever
        // held here.
        context = application.applicationContext
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Tracking on create as well as resume gives a value even before the first resume.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = track(activity)
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = track(activity)
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) {
                // Cleared only when the destroyed activity is the tracked one, so closing a
                // background screen keeps the front one. A paused activity stays tracked.
                if (currentActivity === activity) currentActivity = null
            }
        })
    }

    private fun track(activity: Activity) {
        // Activities that are not AppCompatActivity are never tracked.
        if (activity is AppCompatActivity) currentActivity = activity
    }

    @JvmStatic
    fun applicationContext(): Context = context ?: throw IllegalStateException("ContextHolder.init was not called")

    @JvmStatic
    fun getCurrentActivity(): AppCompatActivity? = currentActivity
}
