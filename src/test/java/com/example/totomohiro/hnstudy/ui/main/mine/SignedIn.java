/*
 * Test helpers that sign in by calling the token endpoint directly and writing the reply into
 * preferences, skipping the login screen, and then open the screen under test. get and post send
 * requests carrying the stored token, so a test can check server state that the screen doesn't
 * show. Every request goes through call, which runs it synchronously and parses the body as a JSON
 * object.
 */
package com.example.totomohiro.hnstudy.ui.main.mine;

import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.web.WebContentActivity;
import com.yz.base.util.SpUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubhost.Host;

/**
 * For the tests: a user signed in the way LoginPresenter stores it, then a screen opened from the
 * app as another screen would open it, and the server asked as that user.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /**
     * Gets phone's token from the stand-in server and stores it as the login screen does.
     */
    public static void signIn(Host host, String phone, String password) throws Exception {
        // A password grant sent as a form post; the reply carries access_token, refresh_token and
        // token_type.
        JSONObject o = call(new Request.Builder().url(host.server().baseUrl() + "haip-auth-server/oauth/token")
                .post(new FormBody.Builder().add("grant_type", "password").add("username", phone).add("password", password).build()));
        // token_type is stored with a space appended, and the phone under both mobile and phone;
        // apply updates the in-memory values at once, so the screen opened next reads them before
        // they reach disk.
        SpUtil.getUser().edit().putString("token", o.getString("access_token"))
                .putString("refresh_token", o.getString("refresh_token"))
                .putString("token_type", o.getString("token_type") + " ")
                .putString("mobile", phone).putString("phone", phone).apply();
        SpUtil.getEditor("phone").putString("phone", phone).apply();
    }

    /**
     * Starts the host on a screen that asks the server nothing, signs the phone in, then opens intent.
     */
    public static Host open(String phone, String password, Intent intent) throws Exception {
        // Nothing is fetched signed out before the token is stored, so the target screen's first
        // requests already carry it.
        Host host = Host.start(new Intent(RuntimeEnvironment.getApplication(), WebContentActivity.class));
        signIn(host, phone, password);
        // Started from the current activity, so no new-task flag is needed, unlike
        // LoginSteps.open.
        host.activity().startActivity(intent);
        host.settle();
        return host;
    }

    /**
     * Signs in the default account that most tests use.
     */
    public static Host open(Intent intent) throws Exception {
        return open("13800000001", "123456", intent);
    }

    /**
     * The server's answer to a GET of path as the signed-in user.
     */
    public static JSONObject get(Host host, String path) throws Exception {
        // The Authorization header uses the lower-case bearer scheme with the token from the user
        // preferences.
        return call(new Request.Builder().url(host.server().baseUrl() + path)
                .header("Authorization", "bearer " + SpUtil.getToken()));
    }

    /**
     * The server's answer to a POST of a JSON body as the signed-in user, for what a test does not
     * go through.
     */
    public static JSONObject post(Host host, String path, String json) throws Exception {
        return call(new Request.Builder().url(host.server().baseUrl() + path)
                .header("Authorization", "bearer " + SpUtil.getToken())
                .post(RequestBody.create(json, MediaType.get("application/json"))));
    }

    /**
     * The body is parsed whatever the status code, so an error reply comes back as JSON too; a
     * body that isn't a JSON object throws.
     */
    private static JSONObject call(Request.Builder request) throws Exception {
        // try-with-resources closes the response and releases its connection; each call builds its
        // own OkHttpClient.
        try (Response r = new OkHttpClient().newCall(request.build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }
}
