/*
 * Robolectric tests of the trial list. The first opens a trial from the list, checks its details
 * and checks that tapping a video leaves the player playing. The second grows the trials table to
 * 21 rows so paging needs two pages, fails the second page while offline, and checks that a later
 * load-more fetches it.
 */
package com.example.totomohiro.hnstudy.ui.audition.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.audition.details.AuditionDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jzvd.Jzvd;

import com.google.gson.JsonObject;

import java.util.List;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class AuditionListActivityTest {

    private Host host;

    @After
    public void stop() {
        // Runs after each test; both tests assign host first, so it is set here.
        host.stop();
    }

    @Test
    public void trialOpensWithItsDetailsAndPlayableVideos() {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), AuditionListActivity.class));
        assertTrue(host.texts().contains("商务英语试听"));
        // both trials on the first page: the end footer shows
        assertTrue(host.texts().contains("暂无更多数据"));
        host.step("tap Python 入门体验课");
        assertTrue(host.activity() instanceof AuditionDetailsActivity);
        assertTrue(host.texts().contains("孙老师"));
        host.step("tap 试听 1：变量与类型");
        // Gives the player time to reach STATE_PLAYING before its state is read.
        host.step("wait");
        Jzvd player = host.activity().findViewById(R.id.video_player);
        assertEquals(Jzvd.STATE_PLAYING, player.state);
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), AuditionListActivity.class));
        // 21 trials: a second page of 1
        List<JsonObject> trials = host.server().store().table("trials");
        // Adds 19 copies of the first row, with ids 100 to 118; with the two rows already there,
        // that makes 21.
        for (int i = 0; i < 19; i++) {
            JsonObject copy = trials.get(0).deepCopy();
            copy.addProperty("trialId", 100 + i);
            trials.add(copy);
        }
        // Reloads the first page, which holds 20 rows.
        host.step("refresh smart_refresh_layout");
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) host.find("recycler_view")).getAdapter();
        assertEquals(20, adapter.getData().size());
        host.step("offline");
        host.step("more smart_refresh_layout");
        host.step("online");
        host.step("more smart_refresh_layout");
        // If the failed attempt had moved on the page number, this load would ask for page three,
        // find nothing and leave 20 rows.
        assertEquals(21, adapter.getData().size());
    }
}
