/*
 * Opens a user profile in another app through an explicit package, falling back to the browser
 * when that app is missing.
 */
package com.example.totomohiro.hnstudy.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens pages of other apps.
 */
public class TheThirdPartyUtils {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private static TheThirdPartyUtils instance;

    /**
     * Creates the single instance lazily on first use.
     */
    public static TheThirdPartyUtils getInstance() {
        if (instance == null) {
            instance = new TheThirdPartyUtils();
        }
        return instance;
    }

    /**
     * The Weibo profile of uid in the Weibo app when it is installed, else webUrl in the browser.
     */
    public void startWeibo(AppCompatActivity activity, String uid, String webUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sinaweibo://userinfo?uid=" + uid));
        // Limiting the intent to this package makes startActivity throw when the app is not
        // installed, which triggers the fallback.
        intent.setPackage(WEIBO_PACKAGE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback web page opens with whatever browser handles the address.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
