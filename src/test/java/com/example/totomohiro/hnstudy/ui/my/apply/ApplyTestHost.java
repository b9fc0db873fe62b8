package com.example.totomohiro.hnstudy.ui.my.apply;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yz.base.util.SpUtil;

import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubhost.Host;

/**
 * Shared steps of the application tests: a signed-in hub, a drawn signature, and the server's
 * view of the record.
 */
public class ApplyTestHost {

    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * The hub of a signed-in user: the host starts at the hub, the user's token is stored as
     * LoginPresenter stores it, and the hub is opened again as the mine tab would.
     */
    public static Host hub(String phone, String password) throws Exception {
        Host host = Host.start(new Intent(RuntimeEnvironment.getApplication(), ApplyStudentActivity.class));
        RequestBody form = new FormBody.Builder().add("grant_type", "password").add("username", phone).add("password", password).build();
        String token = call(host, new Request.Builder().url(host.server().baseUrl() + "haip-auth-server/oauth/token").post(form)).get("access_token").getAsString();
        SpUtil.getUser().edit().putString("token", token).putString("token_type", "bearer ").apply();
        host.activity().startActivity(new Intent(host.activity(), ApplyStudentActivity.class));
        host.settle();
        return host;
    }

    /**
     * The signed-in user's student record as the server keeps it.
     */
    public static JsonObject student(Host host) throws Exception {
        Request.Builder get = new Request.Builder().url(host.server().baseUrl() + "haip-biz/student/info")
                .header("Authorization", "bearer " + SpUtil.getToken());
        return call(host, get).getAsJsonObject("data");
    }

    /**
     * Posts a JSON body as the signed-in user, for setting up what a test does not go through.
     */
    public static JsonObject post(Host host, String path, String json) throws Exception {
        Request.Builder post = new Request.Builder().url(host.server().baseUrl() + path)
                .header("Authorization", "bearer " + SpUtil.getToken())
                .post(RequestBody.create(json, okhttp3.MediaType.get("application/json")));
        return call(host, post);
    }

    private static JsonObject call(Host host, Request.Builder request) throws Exception {
        try (okhttp3.Response response = HTTP.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * Draws one stroke on the signature pad and saves it.
     */
    public static void sign(Host host) {
        View pad = host.find("iv");
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 30, 0));
        host.step("tap btn_save");
    }
}
