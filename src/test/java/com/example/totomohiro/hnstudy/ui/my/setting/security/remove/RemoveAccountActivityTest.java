/*
 * Removes a signed-in account through the phone and SMS-code form and a confirmation dialog. The
 * test checks that the sign-in flag and the stored phone entry are cleared and that MainActivity
 * is shown. It then checks that the stub server refuses the old credentials.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.security.remove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.example.totomohiro.hnstudy.ui.login.LoginSteps;
import com.example.totomohiro.hnstudy.ui.main.MainActivity;
import com.yz.base.util.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class RemoveAccountActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /** Remove the account: signed out, local data cleared, the main screen; the account no longer logs in. */
    @Test
    public void removeAccount() {
        host = LoginSteps.signedInOn(RemoveAccountActivity.class);

        host.step("type et_phone 13800000001");
        host.step("tap tv_get_verification_code");
        // The code request is confirmed by its 发送成功 toast before the sms step fills in the code.
        assertEquals("发送成功", host.toast());
        host.step("sms et_verification_code 13800000001");
        host.step("tap bt_cancellation");
        // The removal is confirmed in the dialog that bt_cancellation opens.
        host.step("tap 确定");
        assertEquals("注销成功", host.toast());
        assertFalse(SpUtil.isSign());
        // The phone preference file must no longer hold a phone key.
        assertFalse(SpUtil.getSp("phone").contains("phone"));
        assertTrue(host.activity() instanceof MainActivity);

        LoginSteps.open(host, LoginActivity.class);
        // The removed account's login is refused with the same message as a wrong password.
        assertEquals("用户名或密码错误", LoginSteps.logIn(host, "13800000001", "123456"));
    }
}
