package com.example.totomohiro.hnstudy.ui.main.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.totomohiro.hnstudy.TabsTestSupport;
import com.example.totomohiro.hnstudy.ui.course.details.CourseDetailsActivity;
import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.example.totomohiro.hnstudy.ui.main.MainActivity;
import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class LearningPlanTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    private static List<String> list(Host host) {
        return TabsTestSupport.texts(TabsTestSupport.fragment(host, LearningPlanChildFragment.class).getView());
    }

    @Test
    public void tabListsAndRowsForASignedInUser() throws Exception {
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.step("tap 学习计划");
        // recently studying: the courses studied in the user's last week

        assertTrue(list(host).contains("Java 程序设计"));
        assertTrue(list(host).contains("外贸函电直播回放"));
        assertFalse(list(host).contains("数据结构"));

        host.step("tap 我在学");

        assertTrue(list(host).contains("数据结构"));
        TabsTestSupport.tap(host, TabsTestSupport.fragment(host, LearningPlanChildFragment.class).getView(), "数据结构");
        assertEquals("该课程还未开始", host.toast());

        host.step("tap 已学完");
        assertTrue(list(host).contains("选修课 1"));
        assertFalse(list(host).contains("数据结构"));
        TabsTestSupport.tap(host, TabsTestSupport.fragment(host, LearningPlanChildFragment.class).getView(), "选修课 1");
        assertEquals(CourseDetailsActivity.class, host.activity().getClass());
        assertEquals(30005L, host.activity().getIntent().getLongExtra("courseId", 0));
    }

    @Test
    public void signedOutTheTabAsksForLogin() {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.step("tap 学习计划");
        assertEquals(LoginActivity.class, host.activity().getClass());
        host.step("back");
        assertFalse(list(host).contains("Java 程序设计"));
        host.step("tap 我在学");
        assertEquals(LoginActivity.class, host.activity().getClass());
    }

    @Test
    public void aUserInNoClassIsTold() throws Exception {
        host = SignedIn.open("13800000002", "abc12345", new Intent(RuntimeEnvironment.getApplication(), LearningPlanActivity.class));
        host.step("tap 我在学");

        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(com.example.totomohiro.hnstudy.R.string.notClass)));
    }
}
