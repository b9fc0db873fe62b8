/*
 * Checks the mine tab, the fourth page of the main screen's pager. Signed in, it shows the user's
 * profile, unread count and study time, and saves the student id and agent name to preferences. A
 * check-in counts up once and a second tap is refused, and a picked picture becomes the avatar on
 * the server. Signed out, the tab offers login, and its rows open the login screen.
 */
package com.example.totomohiro.hnstudy.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.ui.main.MainActivity;
import com.example.totomohiro.hnstudy.ui.my.myclass.MyClassActivity;
import com.yz.base.util.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    private static Intent main() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    @Test
    public void signedInUserSeesTheTabChecksInOnceAndChangesTheAvatar() throws Exception {
        host = SignedIn.open(main());
        // Page index 3 is the fourth page, counting from 0.
        host.step("page view_pager 3");
        assertTrue(host.texts().contains("张三"));
        assertEquals("1", ((TextView) host.find("tv_unread")).getText().toString()); // one unread notice
        assertTrue(host.texts().contains("总学习时长：3 小时"));
        // Loading the tab stores studentId as a long in the user preferences and the agent name in
        // its own preference file.
        assertEquals(20001L, SpUtil.getUser().getLong("studentId", 0));
        assertEquals("示例学院", SpUtil.getSp("agent").getString("name", ""));

        host.step("tap 签到");
        assertEquals("签到成功", host.toast());
        // Two days after one check-in means one earlier day was already recorded.
        assertTrue(host.texts().contains("已签到 2 天"));
        // A second check-in on the same day gets a refusal toast.
        host.step("tap tv_daily_sign");
        assertEquals("今天已签到", host.toast());

        File head = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        // The bytes don't matter; the check below is on the uploaded file's name.
        Files.write(head.toPath(), new byte[]{1, 2, 3});
        host.step("tap iv_head");
        host.step("pick " + head);
        assertEquals("修改成功", host.toast());
        // The stored headPic must end with the picked file's name; it is read back from the server
        // as the signed-in user.
        assertTrue(SignedIn.get(host, "haip-auth-server/oapi/user-detail").getJSONObject("data").getString("headPic").endsWith("/head.png"));

        host.step("tap tv_my_class");
        assertEquals(MyClassActivity.class, host.activity().getClass());
    }

    @Test
    public void signedOutTheRowsOfferLogin() {
        host = Host.start(main());
        host.step("page view_pager 3");
        assertTrue(host.texts().contains("点击登录"));
        // Rows that need an account open the login screen; the class is matched by simple name
        // only.
        host.step("tap tv_my_share");
        assertEquals("LoginActivity", host.activity().getClass().getSimpleName());
    }
}
