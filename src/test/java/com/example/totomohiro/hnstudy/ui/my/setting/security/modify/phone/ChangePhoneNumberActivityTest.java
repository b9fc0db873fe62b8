/*
 * Drives the change-phone screen as a signed-in user. The current number is verified by SMS code
 * first, then a new number is entered with its own code. Afterwards the test logs in again to show
 * that only the new number works. A second test walks the validation messages in order: the
 * missing code at the first stage, then empty, short and well-formed new numbers at the second.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.security.modify.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.example.totomohiro.hnstudy.ui.login.LoginSteps;
import com.example.totomohiro.hnstudy.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneNumberActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /** Verify the current phone, then move to a new one: the new phone logs in, the old one doesn't. */
    @Test
    public void changePhone() {
        host = LoginSteps.signedInOn(ChangePhoneNumberActivity.class);
        // The current number is shown masked, keeping the first three and last four digits.
        assertTrue(host.texts().contains("+86 138****0001"));
        host.step("tap tv_get_verification_code");
        // The sms step is given the phone number whose code is to be entered, not a code itself.
        host.step("sms et_verification_code 13800000001");
        host.step("tap bt_change_phone");
        // Passing the first check switches the same screen to the new-number stage, and the
        // tv_get_verification_code, et_verification_code and bt_change_phone ids are reused there.
        assertTrue(host.texts().contains("请填写新的手机号码"));
        host.step("type et_new_phone 13900000001");
        host.step("tap tv_get_verification_code");
        host.step("sms et_verification_code 13900000001");
        host.step("tap bt_change_phone");
        assertEquals("修改成功", host.toast());
        assertTrue(host.activity() instanceof MainActivity);

        LoginSteps.open(host, LoginActivity.class);
        // LoginSteps.logIn returns the toast of each attempt. The old number is refused with the
        // same message as a wrong password.
        assertEquals("用户名或密码错误", LoginSteps.logIn(host, "13800000001", "123456"));
        assertEquals("登录成功", LoginSteps.logIn(host, "13900000001", "123456"));
    }

    /** An empty code, then an empty or malformed new phone, give their messages. */
    @Test
    public void inputMessages() {
        host = LoginSteps.signedInOn(ChangePhoneNumberActivity.class);
        host.step("tap bt_change_phone");
        assertEquals("请输入验证码", host.toast());
        host.step("tap tv_get_verification_code");
        host.step("sms et_verification_code 13800000001");
        // The first tap passes the old-phone check and moves to the new-number stage; the second
        // tap, with the field empty, gives 请输入手机号码.
        host.step("tap bt_change_phone");
        host.step("tap bt_change_phone");
        assertEquals("请输入手机号码", host.toast());
        // Seven digits are refused as malformed before any code is asked for.
        host.step("type et_new_phone 1390000");
        host.step("tap bt_change_phone");
        assertEquals("请输入正确的手机号码", host.toast());
        host.step("type et_new_phone 13900000001");
        host.step("tap bt_change_phone");
        // A well-formed new number is still refused while the code field of the new stage is
        // empty.
        assertEquals("请输入验证码", host.toast());
    }
}
