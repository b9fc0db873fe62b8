package com.example.totomohiro.hnstudy.ui.my.setting.security.modify.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.yz.base.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class PasswordModifyActivityTest {

    /** A wrong old password is refused; the right one changes it, the user is signed out and logs in with the new one. */
    @Test
    public void changePassword() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = Host.start(new Intent(app, LoginActivity.class));
        host.step("type et_account 13800000001");
        host.step("type et_password 123456");
        host.step("tap bt_login");
        app.startActivity(new Intent(app, PasswordModifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();

        host.step("type et_old_password 111111");
        host.step("type et_new_password newpass1");
        host.step("type et_confirm_password newpass1");
        host.step("tap bt_modify_password");
        assertEquals("原密码错误", host.toast());
        host.step("type et_old_password 123456");
        host.step("tap bt_modify_password");
        assertEquals("修改成功", host.toast());
        assertFalse(SpUtil.isSign());
        assertTrue(host.activity() instanceof LoginActivity);

        host.step("type et_account 13800000001");
        host.step("type et_password 123456");
        host.step("tap bt_login");
        assertEquals("用户名或密码错误", host.toast());
        host.step("type et_password newpass1");
        host.step("tap bt_login");
        assertEquals("登录成功", host.toast());
        assertNull(host.activity());
        host.stop();
    }
}
