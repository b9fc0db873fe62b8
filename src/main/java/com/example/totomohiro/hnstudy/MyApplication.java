/*
 * Hands the application to ContextHolder when the process starts, and sets KLog's debug flag from
 * the build's debug flag.
 */
package com.example.totomohiro.hnstudy;

import android.app.Application;

import com.yz.base.ContextHolder;
import com.yz.base.util.KLog;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.init(this);
        KLog.isDEBUG = BuildConfig.DEBUG;
    }
}
