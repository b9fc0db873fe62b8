/*
 * Checks two signed-in list screens. My course list loads ten rows, one load-more adds the
 * eleventh and last, and after that the list shows a footer; tapping the last row opens course
 * details with its id. The live list opens a row according to its status: a live course goes to
 * live details, a replay to course details.
 */
package com.example.totomohiro.hnstudy.ui.course.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.totomohiro.hnstudy.ui.course.details.CourseDetailsActivity;
import com.example.totomohiro.hnstudy.ui.live.details.LiveDetailsActivity;
import com.example.totomohiro.hnstudy.ui.live.list.LiveListActivity;
import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class MyCourseListActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void pagesToItsEnd() throws Exception {
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), MyCourseListActivity.class));
        RecyclerView list = (RecyclerView) host.find("recycler_view");
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds 10 rows.
        assertEquals(10, adapter.getData().size());
        host.step("more smart_refresh_layout");
        assertEquals(11, adapter.getData().size());
        // Eleven rows after one load-more means the second page held a single row; the one footer
        // marks the end of the list.
        assertEquals(1, adapter.getFooterLayoutCount());
        // Scrolling to the last item lays out its row, so its text can be found and tapped.
        list.scrollToPosition(adapter.getItemCount() - 1);
        host.step("wait");
        assertTrue(host.texts().contains("选修课 9"));
        host.step("tap 选修课 9");
        assertEquals(CourseDetailsActivity.class, host.activity().getClass());
        // Row 选修课 9 passes course id 30013 to the details screen.
        assertEquals(30013L, host.activity().getIntent().getLongExtra("courseId", 0));
    }

    @Test
    public void liveRowsOpenByTheirStatus() throws Exception {
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class));
        assertTrue(host.texts().contains("直播课程"));
        host.step("tap 雅思口语直播课");
        assertEquals(LiveDetailsActivity.class, host.activity().getClass());
        host.step("back");
        // a second tap on the list within 1.5 s is dropped
        host.step("wait");
        host.step("wait");
        // This tap must come after the waits; sooner after the live row's tap it would be ignored,
        // and the screen would not change.
        host.step("tap 外贸函电直播回放");
        assertEquals(CourseDetailsActivity.class, host.activity().getClass());
    }
}
