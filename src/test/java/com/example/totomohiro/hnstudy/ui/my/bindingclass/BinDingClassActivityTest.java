/*
 * Drives the path from login to class binding under Robolectric for an account without a student
 * record. The test starts on the main screen and launches login from it. It logs in through
 * LoginSteps, fills the binding form and accepts the confirmation dialog. It then checks the
 * server's bind status with a direct HTTP call made by isBind.
 */
package com.example.totomohiro.hnstudy.ui.my.bindingclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.example.totomohiro.hnstudy.ui.login.LoginSteps;
import com.example.totomohiro.hnstudy.ui.main.MainActivity;
import com.yz.base.util.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class BinDingClassActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * A user without a student record logs in from the main screen, is sent to bind a class,
     * confirms the unknown ID card (code 2000), and the record is created and bound.
     */
    @Test
    public void bindClassAfterLogin() throws Exception {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity main = host.activity();
        // Starting login from the main activity leaves main beneath it, which is where the flow
        // must end.
        main.startActivity(new Intent(main, LoginActivity.class));
        host.settle();
        LoginSteps.logIn(host, "13800000002", "abc12345");
        assertTrue(host.activity() instanceof BinDingClassActivity);

        host.step("type et_student_name 李四");
        host.step("type et_id_card 460100199001011234");
        host.step("tap tv_major");
        host.step("tap 国际贸易");
        host.step("tap bt_binding");
        // Joining all texts with newlines lets the summary match whether it sits in one view or
        // spans several.
        assertTrue(String.join("\n", host.texts()).contains("请确认输入的信息:\n姓名：李四\n身份证号：460100199001011234\n专业：国际贸易"));
        host.step("tap 确认");
        assertTrue(host.activity() instanceof MainActivity);
        // The server reporting 1 shows the new record is bound to the signed-in user.
        assertEquals("1", isBind(host));
    }

    /** The stand-in's user-student/is-bind for the signed-in user. */
    private static String isBind(Host host) throws Exception {
        // The saved token type and token, concatenated as stored, form the Authorization header,
        // so the call runs as the user who just logged in.
        Request request = new Request.Builder().url(host.server().baseUrl() + "haip-biz/user-student/is-bind")
                .header("Authorization", SpUtil.getToken_type() + SpUtil.getToken())
                .post(RequestBody.create("{}", MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Only the data field of the JSON reply is returned.
            return new org.json.JSONObject(response.body().string()).getString("data");
        }
    }
}
