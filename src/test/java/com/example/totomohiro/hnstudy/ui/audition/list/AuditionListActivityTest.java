package com.example.totomohiro.hnstudy.ui.audition.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.audition.details.AuditionDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jzvd.Jzvd;
import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class AuditionListActivityTest {

    private Host host;

    @After
    public void stop() {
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
        host.step("wait");
        Jzvd player = host.activity().findViewById(R.id.video_player);
        assertEquals(Jzvd.STATE_PLAYING, player.state);
    }
}
