/*
 * Drives the course details screen through one viewing session for a signed-in user: it opens a
 * course, plays the first chapter, switches video from the full-screen list and leaves. It then
 * checks the server's watch log and the stored course id. Reopening the same intent must resume
 * the first chapter at or past the logged second, and a restart with the first-run flag cleared
 * must show the last-played panel. The order matters: the log is read only after both back steps,
 * and the resume check compares against the seconds fetched before the reopen.
 */
package com.example.totomohiro.hnstudy.ui.course.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;
import com.yz.base.util.SpUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jzvd.JzvdStd;
import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailsActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void videoPositionIsSavedOnLeavingAndResumedOnReturnAndTheCourseOfferedAtStart() throws Exception {
        // The same intent is reused for the reopen below, so both visits name course 30001 with
        // the same title and cover.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("courseId", 30001L).putExtra("courseSource", 0)
                .putExtra("title", "Java 程序设计").putExtra("courseCoverUrl", "course/30001.png");
        host = SignedIn.open(intent);
        assertTrue(host.texts().contains("陈老师"));
        host.step("tap 第一章 环境搭建");
        // Six waits give the first chapter time to play; the log check below expects at least 5
        // seconds.
        for (int i = 0; i < 6; i++) {
            host.step("wait");
        }
        // full screen: the video list opens over the player and changes the video
        // a tap on the picture shows the player's controls
        JzvdStd player = host.activity().findViewById(R.id.video_player);
        player.onClickUiToggle();
        host.step("tap fullscreen");
        host.step("tap tv_select_video");
        host.step("tap 第二章 基本语法");
        // Picking a video in the full-screen list writes its name to the course preferences at
        // once, before any back press.
        assertEquals("第二章 基本语法", SpUtil.getSp("course").getString("videoName", ""));
        host.step("back");
        host.step("back");

        // Reads the watch log of video 40001 as the signed-in user; the first entry's currentTime
        // is the position saved when the screen was left.
        JSONArray saved = SignedIn.post(host, "haip-biz/course-video-log/list", "{\"courseVideoIds\":\"40001,\"}").getJSONArray("data");
        long seconds = saved.getJSONObject(0).getLong("currentTime");
        assertTrue("saved " + seconds, seconds >= 5);
        // The course id is kept as a string in the course preferences; the restart at the end
        // relies on it to offer this course.
        assertEquals("30001", SpUtil.getSp("course").getString("courseId", ""));

        host.activity().startActivity(intent);
        host.settle();
        host.step("tap 第一章 环境搭建");
        host.step("wait");
        player = host.activity().findViewById(R.id.video_player);
        // The player position is in milliseconds and the log in whole seconds, so a logged 7 must
        // resume at 7000 ms or later.
        assertTrue("at " + player.getCurrentPositionWhenPlaying(), player.getCurrentPositionWhenPlaying() >= seconds * 1000);

        // a later start offers the last course
        SpUtil.getEditor("setting").putBoolean("FIRST", false).commit();
        // FIRST was committed as false just before, so this restart counts as a later start; the
        // panel must name the course and the chapter played last, which is the first chapter again
        // after the reopen.
        host.step("restart");
        host.find("lastPlayLayout");
        assertTrue(host.texts().containsAll(java.util.List.of("Java 程序设计", "第一章 环境搭建")));
    }
}
