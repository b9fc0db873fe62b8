package com.example.totomohiro.hnstudy.ui.lecture.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.lecture.details.LectureDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), LectureListActivity.class));
        // newest first
        assertEquals(0, host.texts().indexOf("Study abroad Q&A") - host.texts().indexOf("VIP讲堂") - 1);
        host.step("tap 如何规划大学四年");
        assertTrue(host.activity() instanceof LectureDetailsActivity);
        assertTrue(host.texts().contains("赵教授"));
    }
}
