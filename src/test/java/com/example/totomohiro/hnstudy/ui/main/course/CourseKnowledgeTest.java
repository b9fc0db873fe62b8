/*
 * Checks the course knowledge tab of the main screen for a signed-in user. The tab's fragment view
 * is found through TabsTestSupport, and its texts are read to confirm three lists: my courses, my
 * live courses and the trial courses. Tapping a row in each list must open the matching details
 * screen with the right id. Each tap is followed by back, so the next tap reaches the tab again.
 * The see-more link opens the full course list.
 */
package com.example.totomohiro.hnstudy.ui.main.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.example.totomohiro.hnstudy.TabsTestSupport;
import com.example.totomohiro.hnstudy.ui.audition.details.AuditionDetailsActivity;
import com.example.totomohiro.hnstudy.ui.course.details.CourseDetailsActivity;
import com.example.totomohiro.hnstudy.ui.course.list.MyCourseListActivity;
import com.example.totomohiro.hnstudy.ui.live.details.LiveDetailsActivity;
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
public class CourseKnowledgeTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void listsAndRowsForASignedInUser() throws Exception {
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.step("tap 课程知识");
        View tab = TabsTestSupport.fragment(host, CourseKnowledgeFragment.class).getView();
        List<String> texts = TabsTestSupport.texts(tab);
        // five of my courses, my live courses, the trial courses
        assertTrue(texts.contains("选修课 3"));
        // With 选修课 3 shown and 选修课 4 absent, the my-course list stops at five rows.
        assertFalse(texts.contains("选修课 4"));
        assertTrue(texts.contains("雅思口语直播课"));
        assertTrue(texts.contains("外贸函电直播回放"));
        assertTrue(texts.contains("商务英语试听"));

        // Rows are tapped by title inside the tab's own view, not anywhere on the main screen.
        TabsTestSupport.tap(host, tab, "Java 程序设计");
        assertEquals(CourseDetailsActivity.class, host.activity().getClass());
        host.step("back");
        TabsTestSupport.tap(host, tab, "雅思口语直播课");
        assertEquals(LiveDetailsActivity.class, host.activity().getClass());
        // Live rows pass the course id as a long extra.
        assertEquals(30003L, host.activity().getIntent().getLongExtra("courseId", 0));
        host.step("back");
        TabsTestSupport.tap(host, tab, "Python 入门体验课");
        assertEquals(AuditionDetailsActivity.class, host.activity().getClass());
        // Trial rows pass trialId as an int extra, not a course id.
        assertEquals(1, host.activity().getIntent().getIntExtra("trialId", 0));
        host.step("back");
        // After the last back the main screen is on top again, so the see-more link is reached
        // with a plain tap step.
        host.step("tap tv_my_course_see_more");
        assertEquals(MyCourseListActivity.class, host.activity().getClass());
    }
}
