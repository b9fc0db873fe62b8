/*
 * Checks the signed-out lecture list: rows come newest first, and a tap opens the lecture's
 * details. The second test grows the server's lectures table to force two pages and makes one
 * load-more fail while offline. The retried load-more must then fetch that same page rather than
 * skip past it.
 */
package com.example.totomohiro.hnstudy.ui.lecture.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.example.totomohiro.hnstudy.ui.lecture.details.LectureDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import java.util.List;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class LectureListActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void lectureOpensWithItsDetails() {
        // The check below passes only when the Study abroad Q&A title sits directly after the
        // VIP讲堂 header, which makes the index difference minus one equal to 0.
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), LectureListActivity.class));
        // newest first
        assertEquals(0, host.texts().indexOf("Study abroad Q&A") - host.texts().indexOf("VIP讲堂") - 1);
        host.step("tap 如何规划大学四年");
        assertTrue(host.activity() instanceof LectureDetailsActivity);
        assertTrue(host.texts().contains("赵教授"));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), LectureListActivity.class));
        // 17 lectures: a second page of 2
        List<JsonObject> lectures = host.server().store().table("lectures");
        for (int i = 0; i < 15; i++) {
            JsonObject copy = lectures.get(0).deepCopy();
            copy.addProperty("lectureId", 100 + i);
            lectures.add(copy);
        }
        // A refresh is needed because the screen loaded its first page before the copies existed.
        host.step("refresh smart_refresh_layout");
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) host.find("recycler_view")).getAdapter();
        // Fifteen rows on the first page means pages are 15 long, leaving 2 for the second.
        assertEquals(15, adapter.getData().size());
        host.step("offline");
        host.step("more smart_refresh_layout");
        host.step("online");
        // Had the failed page counted as loaded, this load would ask for page three, and the size
        // would stay 15.
        host.step("more smart_refresh_layout");
        assertEquals(17, adapter.getData().size());
    }
}
