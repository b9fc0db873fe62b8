/*
 * Checks the login screen's two modes and its input checks. Password login goes through
 * LoginSteps, which returns the toast: a wrong pair yields the server's message and leaves the
 * screen open, while the right pair closes it and stores the sign-in, the phone and the user id.
 * Code login switches mode, requests a code and fills it in. The empty-field test walks through
 * each missing field in order.
 */
package com.example.totomohiro.hnstudy.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.yz.base.util.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets the application of its
     * own Robolectric run.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 1: a wrong password shows the server's message; the right pair signs in and closes the screen. */
    @Test
    public void logInWithPassword() {
        host = Host.start(new Intent(app, LoginActivity.class));
        assertEquals("用户名或密码错误", LoginSteps.logIn(host, "13800000001", "wrong"));
        assertTrue(host.activity() instanceof LoginActivity);

        assertEquals("登录成功", LoginSteps.logIn(host, "13800000001", "123456"));
        // A null activity means the login screen finished itself after success.
        assertNull(host.activity());
        assertTrue(SpUtil.isSign());
        // The phone is kept in the phone preferences, and the user id as a string in the user
        // preferences.
        assertEquals("13800000001", SpUtil.getSp("phone").getString("phone", null));
        assertEquals("10001", SpUtil.getUser().getString("userId", null));
    }

    /** Job 2: the code button asks the stand-in for a code, which then signs in. */
    @Test
    public void logInWithSmsCode() {
        host = Host.start(new Intent(app, LoginActivity.class));
        host.step("tap tv_switch_login_type");
        host.step("type et_account 13800000002");
        host.step("tap tv_get_verification_code");
        assertEquals("验证码已发送", host.toast());
        // The sms step takes the code field and the phone the code was sent to.
        host.step("sms et_verification_code 13800000002");
        host.step("tap bt_login");
        assertEquals("登录成功", host.toast());
        assertTrue(SpUtil.isSign());
    }

    /** Empty fields give their messages and send nothing. */
    @Test
    public void emptyFieldsGiveTheirMessages() {
        host = Host.start(new Intent(app, LoginActivity.class));
        // The account is checked first: with both fields empty, only the account message shows.
        host.step("tap bt_login");
        assertEquals("请输入账号", host.toast());
        host.step("type et_account 13800000001");
        host.step("tap bt_login");
        assertEquals("请输入密码", host.toast());
        // In code mode the checks change: an empty account asks for a phone number, and the second
        // field asks for a code.
        host.step("tap tv_switch_login_type");
        // A type step with no text leaves the account field empty, so the phone-number check
        // fires.
        host.step("type et_account");
        host.step("tap bt_login");
        assertEquals("请输入手机号码", host.toast());
        host.step("type et_account 13800000001");
        host.step("tap bt_login");
        assertEquals("请输入验证码", host.toast());
        // None of these taps led to a login, so the screen is still open.
        assertTrue(host.activity() instanceof LoginActivity);
    }
}
