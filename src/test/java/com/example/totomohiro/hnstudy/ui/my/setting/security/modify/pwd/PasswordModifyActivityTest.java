/*
 * Checks changing the password as a signed-in user. The stub server verifies the old password, and
 * a successful change clears the local sign-in flag and shows the login screen. After that, only
 * the new password logs in.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.security.modify.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.example.totomohiro.hnstudy.ui.login.LoginSteps;
import com.yz.base.util.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class PasswordModifyActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /** A wrong old password is refused; the right one changes it, the user is signed out and logs in with the new one. */
    @Test
    public void changePassword() {
        host = LoginSteps.signedInOn(PasswordModifyActivity.class);

        host.step("type et_old_password 111111");
        host.step("type et_new_password newpass1");
        host.step("type et_confirm_password newpass1");
        host.step("tap bt_modify_password");
        assertEquals("原密码错误", host.toast());
        // Only the old password is retyped; the new and confirm fields keep their text from the
        // refused attempt.
        host.step("type et_old_password 123456");
        host.step("tap bt_modify_password");
        assertEquals("修改成功", host.toast());
        // The sign-in flag is checked on SpUtil itself, not on the screen, so the stored session
        // must be gone.
        assertFalse(SpUtil.isSign());
        assertTrue(host.activity() instanceof LoginActivity);

        assertEquals("用户名或密码错误", LoginSteps.logIn(host, "13800000001", "123456"));
        assertEquals("登录成功", LoginSteps.logIn(host, "13800000001", "newpass1"));
        // After the successful login, the host has no current activity left.
        assertNull(host.activity());
    }
}
