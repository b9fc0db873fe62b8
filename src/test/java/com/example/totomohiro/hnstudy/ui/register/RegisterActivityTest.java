/*
 * Covers two flows that start on LoginActivity and use the et_register_* fields. Registering a new
 * number signs the user in and leaves BinDingClassActivity above MainActivity. Resetting a
 * forgotten password refuses a wrong code and keeps the screen usable; the correct code returns to
 * login, where only the new password works.
 */
package com.example.totomohiro.hnstudy.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.example.totomohiro.hnstudy.ui.login.LoginSteps;
import com.example.totomohiro.hnstudy.ui.main.MainActivity;
import com.example.totomohiro.hnstudy.ui.my.bindingclass.BinDingClassActivity;
import com.yz.base.util.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 3: register from the login screen, signed in, then the main screen (under the bind-class screen). */
    @Test
    public void register() {
        host = Host.start(new Intent(app, LoginActivity.class));
        host.step("tap tv_register");
        assertTrue(host.texts().contains("新用户注册"));
        host.step("type et_register_phone 13800000009");
        host.step("tap tv_get_verification_code");
        host.step("sms et_register_verification_code 13800000009");
        host.step("type et_register_password pass9999");
        host.step("tap bt_register");
        // Registering without cb_protocol checked is refused with this toast.
        assertEquals("请阅读并同意服务协议和隐私政策", host.toast());
        host.step("tap cb_protocol");
        host.step("tap bt_register");
        assertTrue(SpUtil.isSign());
        // The mobile stored in the user preferences is the registered number.
        assertEquals("13800000009", SpUtil.getUser().getString("mobile", null));
        // a new user has no student record, so the bind-class screen opens over the main screen
        assertTrue(host.activity() instanceof BinDingClassActivity);
        host.step("back");
        assertTrue(host.activity() instanceof MainActivity);
    }

    /** Job 4: reset the password; the old one stops working and the new one logs in. */
    @Test
    public void forgotPassword() {
        host = Host.start(new Intent(app, LoginActivity.class));
        host.step("tap tv_forgot_password");
        assertTrue(host.texts().contains("忘记密码"));
        host.step("type et_register_phone 13800000001");
        host.step("tap tv_get_verification_code");
        // 000000 is typed by hand instead of using the sms step, so the server refuses it with
        // 验证码错误.
        host.step("type et_register_verification_code 000000");
        host.step("type et_register_password newpass1");
        host.step("tap cb_protocol");
        host.step("tap bt_register");
        assertEquals("验证码错误", host.toast());
        assertTrue(host.activity() instanceof RegisterActivity);
        // The loading text must be gone after the refused request, so the screen is free for the
        // retry.
        assertFalse(host.texts().contains("加载中…"));
        // The sms step replaces the wrong code, while the password and check box keep their
        // earlier state.
        host.step("sms et_register_verification_code 13800000001");
        host.step("tap bt_register");
        assertEquals("密码重置成功，请重新登录", host.toast());
        // A successful reset returns to LoginActivity rather than signing in.
        assertTrue(host.activity() instanceof LoginActivity);

        assertEquals("用户名或密码错误", LoginSteps.logIn(host, "13800000001", "123456"));
        assertEquals("登录成功", LoginSteps.logIn(host, "13800000001", "newpass1"));
        // After the successful login, the host has no current activity left.
        assertNull(host.activity());
    }
}
