/*
 * Checks the home tab before and after sign-in. Signed out, it shows news and the live banner
 * only. After SignedIn.signIn and a trip to the news list and back, it also shows lectures,
 * courses and the follower count. Following the live course marks it followed at once, and leaving
 * for a news item and coming back reloads it with the count raised by one.
 */
package com.example.totomohiro.hnstudy.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.example.totomohiro.hnstudy.TabsTestSupport;
import com.example.totomohiro.hnstudy.ui.main.MainActivity;
import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;
import com.example.totomohiro.hnstudy.ui.news.NewsDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void showsSeededDataAndFollowsALiveCourse() throws Exception {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View home = TabsTestSupport.fragment(host, HomeFragment.class).getView();
        List<String> texts = TabsTestSupport.texts(home);
        // signed out: news and the live banner, no lectures and no courses
        assertTrue(texts.contains("学院举办2024年开学典礼"));
        assertTrue(texts.contains("雅思口语直播课"));
        assertFalse(texts.contains("如何规划大学四年"));
        assertFalse(texts.contains("Java 程序设计"));

        // Storing the token does not redraw the tab, so the signed-in lists are read only after
        // leaving for the news list and coming back.
        SignedIn.signIn(host, "13800000001", "123456");
        host.step("tap tv_news_more");
        host.step("back");
        texts = TabsTestSupport.texts(home);
        assertTrue(texts.contains("如何规划大学四年"));
        assertTrue(texts.contains("Java 程序设计"));
        assertTrue(texts.contains("88人已关注"));

        // Right after the tap the label shows 已关注; the count of 89 is checked only after the
        // reload below.
        host.step("tap 关注");
        assertTrue(TabsTestSupport.texts(home).contains("已关注"));
        // Opening a news item and returning makes the tab load again, so the last checks read
        // server data, not only the local change.
        TabsTestSupport.tap(host, home, "学院举办2024年开学典礼");
        assertEquals(NewsDetailsActivity.class, host.activity().getClass());
        host.step("back");
        // reloaded from the server
        texts = TabsTestSupport.texts(home);
        assertTrue(texts.contains("已关注"));
        assertTrue(texts.contains("89人已关注"));
    }
}
