package com.example.totomohiro.hnstudy;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.totomohiro.hnstudy.ui.news.NewsListActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yz.base.util.SpUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubhost.Host;

/**
 * For the tests of the tabs: signing in as LoginPresenter stores it, and reading or tapping the
 * views of one fragment (the tabs' pages all stand in one view tree).
 */
public final class TabsTestSupport {

    private TabsTestSupport() {
    }

    /** Gets a token from the stand-in server and stores it as the login screen does. */
    public static void signIn(Host host, String mobile, String password) throws IOException {
        Request request = new Request.Builder().url(host.server().baseUrl() + "haip-auth-server/oauth/token")
                .post(new FormBody.Builder().add("scope", "read").add("grant_type", "password")
                        .add("username", mobile).add("password", password).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject o = JsonParser.parseString(response.body().string()).getAsJsonObject();
            SpUtil.getUser().edit().putString("token", o.get("access_token").getAsString())
                    .putString("token_type", o.get("token_type").getAsString() + " ")
                    .putString("mobile", mobile).apply();
        }
    }

    /** Starts the news list, signs in, then opens the screen as another screen would. */
    public static Host startSignedIn(Intent screen, String mobile, String password) throws IOException {
        Host host = Host.start(new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class));
        signIn(host, mobile, password);
        host.activity().startActivity(screen);
        host.settle();
        return host;
    }

    /** The resumed fragment of this class on the top screen. */
    public static Fragment fragment(Host host, Class<?> cls) {
        for (Fragment f : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isResumed()) return f;
        }
        throw new AssertionError("no resumed " + cls.getSimpleName());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView v : textViews(root, new ArrayList<>())) out.add(v.getText().toString());
        return out;
    }

    /** Taps the text shown under root, as a person would. */
    public static void tap(Host host, View root, String text) {
        for (TextView v : textViews(root, new ArrayList<>())) {
            if (text.equals(v.getText().toString())) {
                View c = v;
                while (!c.hasOnClickListeners() && c.getParent() instanceof View) c = (View) c.getParent();
                c.performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("no '" + text + "' in " + texts(root));
    }

    private static List<TextView> textViews(View v, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textViews(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
