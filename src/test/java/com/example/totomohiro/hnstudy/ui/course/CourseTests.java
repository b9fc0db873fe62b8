package com.example.totomohiro.hnstudy.ui.course;

import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.course.details.appendix.list.CourseAppendixListActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yz.base.util.SpUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubhost.Host;

/**
 * Helpers of the course area's tests: a signed-in user (token stored as LoginPresenter stores it),
 * opening a screen from the one on top, and asking the stand-in server as that user.
 */
public final class CourseTests {

    private CourseTests() {
    }

    /**
     * Starts on an empty attachment list (it asks the server nothing) and signs in 张三.
     */
    public static Host signedIn() {
        Host host = Host.start(new Intent(RuntimeEnvironment.getApplication(), CourseAppendixListActivity.class));
        JsonObject token = call(host, new Request.Builder().url(host.server().baseUrl() + "haip-auth-server/oauth/token")
                .post(new FormBody.Builder().add("grant_type", "password").add("username", "13800000001").add("password", "123456").build())).getAsJsonObject();
        SpUtil.getUser().edit().putString("token", token.get("access_token").getAsString())
                .putString("token_type", token.get("token_type").getAsString() + " ").apply();
        return host;
    }

    /**
     * Opens the screen as the screen on top would.
     */
    public static void open(Host host, Intent intent) {
        host.activity().startActivity(intent);
        host.settle();
    }

    /**
     * The data of a haip-biz POST with a JSON body, as the signed-in user.
     */
    public static JsonElement post(Host host, String path, String json) {
        return call(host, new Request.Builder().url(host.server().baseUrl() + "haip-biz/" + path)
                .header("Authorization", SpUtil.getToken_type() + SpUtil.getToken())
                .post(RequestBody.create(json, MediaType.get("application/json")))).getAsJsonObject().get("data");
    }

    private static JsonElement call(Host host, Request.Builder request) {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
