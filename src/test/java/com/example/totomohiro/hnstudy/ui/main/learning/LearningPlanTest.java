/*
 * Checks the learning plan tabs (recent, studying and finished), each shown through
 * LearningPlanChildFragment. Signed in, each tab lists its own courses, and rows act by state: a
 * course not yet started only toasts, while a finished one opens course details. Signed out, both
 * the tab and its sub-tab send the user to login, and a user in no class sees the notClass
 * message. The last test forces a two-page list, fails one load-more offline and retries it. It
 * then empties the list through the reload event while scrolled, and checks that leaving
 * unregisters the fragment from EventBus.
 */
package com.example.totomohiro.hnstudy.ui.main.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.TabsTestSupport;
import com.example.totomohiro.hnstudy.ui.course.details.CourseDetailsActivity;
import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.example.totomohiro.hnstudy.ui.main.MainActivity;
import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yz.net.bean.event.EventBean;

import org.greenrobot.eventbus.EventBus;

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

    /**
     * The fragment is looked up again on each call, so the texts reflect the state after the
     * latest step.
     */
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
        // 数据结构 belongs to the studying tab but is not in the recent one.
        assertFalse(list(host).contains("数据结构"));

        host.step("tap 我在学");

        assertTrue(list(host).contains("数据结构"));
        TabsTestSupport.tap(host, TabsTestSupport.fragment(host, LearningPlanChildFragment.class).getView(), "数据结构");
        // A course that has not started opens nothing; tapping it only shows a toast.
        assertEquals("该课程还未开始", host.toast());

        host.step("tap 已学完");
        assertTrue(list(host).contains("选修课 1"));
        // The finished tab leaves out courses still being studied.
        assertFalse(list(host).contains("数据结构"));
        TabsTestSupport.tap(host, TabsTestSupport.fragment(host, LearningPlanChildFragment.class).getView(), "选修课 1");
        assertEquals(CourseDetailsActivity.class, host.activity().getClass());
        // 选修课 1 opens details with course id 30005.
        assertEquals(30005L, host.activity().getIntent().getLongExtra("courseId", 0));
    }

    @Test
    public void signedOutTheTabAsksForLogin() {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.step("tap 学习计划");
        assertEquals(LoginActivity.class, host.activity().getClass());
        // Backing out of login leaves the tab without the signed-in rows.
        host.step("back");
        assertFalse(list(host).contains("Java 程序设计"));
        host.step("tap 我在学");
        // The sub-tab asks for login too, not just the main tab.
        assertEquals(LoginActivity.class, host.activity().getClass());
    }

    @Test
    public void aUserInNoClassIsTold() throws Exception {
        // This second account belongs to no class, so the studying tab shows the notClass text
        // instead of rows.
        host = SignedIn.open("13800000002", "abc12345", new Intent(RuntimeEnvironment.getApplication(), LearningPlanActivity.class));
        host.step("tap 我在学");

        // The text is taken from resources, so the check follows whatever the notClass string
        // holds.
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(com.example.totomohiro.hnstudy.R.string.notClass)));
    }

    @Test
    public void aFailedPageIsAskedForAgainAReloadEmptiesTheListAndClosingLetsGoOfEvents() throws Exception {
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), LearningPlanActivity.class));
        // 11 courses being studied: a second page of 1
        List<JsonObject> links = host.server().store().table("courseStudents");
        // The copy is added before the tab opens, so the first load already counts it; it keeps
        // the first link's fields unchanged.
        links.add(links.get(0).deepCopy());
        host.step("tap 我在学");
        Fragment fragment = TabsTestSupport.fragment(host, LearningPlanChildFragment.class);
        RecyclerView recycler = fragment.getView().findViewById(R.id.recycler_view);
        RefreshLayout refresh = fragment.getView().findViewById(R.id.smart_refresh_layout);
        // The first page fills to 10.
        assertEquals(10, ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size());
        host.step("offline");
        // autoLoadMore reports whether it started a load; while offline this load fails, and the
        // next one must ask for the same page again.
        assertTrue(refresh.autoLoadMore());
        host.step("wait");
        host.step("online");
        assertTrue(refresh.autoLoadMore());
        host.step("wait");
        // Eleven rows means the retried page added its single row once.
        assertEquals(11, ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size());

        // the tab bar's reload (event 3) empties the list at once; the user scrolls before the reply
        recycler.scrollToPosition(10);
        // The wait lets the scroll to the last row finish before the reload event arrives.
        host.step("wait");
        // Event code 3 is the tab bar's reload; posting it directly skips tapping the bar.
        EventBus.getDefault().post(new EventBean(3));
        // Scrolling an emptied list while the reply is pending must not throw; there is no
        // assertion, so reaching the next step is the check.
        recycler.scrollBy(0, -2000);

        host.step("back");
        // After back, the fragment must no longer be registered with the default EventBus, so
        // later events do not reach a closed screen.
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }
}
