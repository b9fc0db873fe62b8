/*
 * Shared helpers that sign in by driving the login screen itself and then open another screen on
 * top, as a user would. signedInOn combines them: it starts the login screen, logs in, opens the
 * target, and lets the host settle.
 */
package com.example.totomohiro.hnstudy.ui.login;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

/**
 * Steps the account tests share: logging in on the login screen and opening a screen.
 */
public final class LoginSteps {

    private LoginSteps() {
    }

    /** Types the pair on the login screen and taps log in; returns the toast. */
    public static String logIn(Host host, String account, String password) {
        host.step("type et_account " + account);
        host.step("type et_password " + password);
        host.step("tap bt_login");
        return host.toast();
    }

    /** Opens a screen without extras, as another screen of the app would. */
    public static void open(Host host, Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is sent from the application context, which needs FLAG_ACTIVITY_NEW_TASK;
        // without it, startActivity throws.
        app.startActivity(new Intent(app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Settling lets the new screen finish starting before the caller inspects it.
        host.settle();
    }

    /** Logs 13800000001 in on the login screen, then opens the screen. */
    public static Host signedInOn(Class<?> screen) {
        Host host = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The returned toast is not checked here, so a failed login would only show later as a
        // screen that is signed out.
        logIn(host, "13800000001", "123456");
        open(host, screen);
        return host;
    }
}
