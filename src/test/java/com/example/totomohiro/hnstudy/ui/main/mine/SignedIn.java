package com.example.totomohiro.hnstudy.ui.main.mine;

import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.web.WebContentActivity;
import com.yz.base.util.SpUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubhost.Host;

/**
 * For the mine area's tests: a user signed in the way LoginPresenter stores it, then a screen opened
 * from the app as another screen would open it.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /**
     * Starts the host on a screen that asks the server nothing, signs the phone in, then opens intent.
     */
    public static Host open(String phone, String password, Intent intent) throws Exception {
        Host host = Host.start(new Intent(RuntimeEnvironment.getApplication(), WebContentActivity.class));
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(host.server().baseUrl() + "haip-auth-server/oauth/token")
                .post(new FormBody.Builder().add("grant_type", "password").add("username", phone).add("password", password).build())
                .build()).execute()) {
            JSONObject o = new JSONObject(r.body().string());
            SpUtil.getUser().edit().putString("token", o.getString("access_token"))
                    .putString("refresh_token", o.getString("refresh_token"))
                    .putString("token_type", o.getString("token_type") + " ")
                    .putString("mobile", phone).putString("phone", phone).apply();
            SpUtil.getEditor("phone").putString("phone", phone).apply();
        }
        host.activity().startActivity(intent);
        host.settle();
        return host;
    }

    public static Host open(Intent intent) throws Exception {
        return open("13800000001", "123456", intent);
    }

    /**
     * The server's answer to a GET of path as the signed-in user.
     */
    public static JSONObject get(Host host, String path) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(host.server().baseUrl() + path)
                .header("Authorization", "bearer " + SpUtil.getToken()).build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }
}
