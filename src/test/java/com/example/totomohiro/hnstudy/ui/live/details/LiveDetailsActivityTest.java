/*
 * Checks the follow button on a live course's details screen. Signed in, a tap must toast success,
 * show the follower count going from 88 to 89, and hide the button. Signed out, the same tap must
 * open the login screen instead.
 */
package com.example.totomohiro.hnstudy.ui.live.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class LiveDetailsActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Both tests open course 30003, the live course shown with 88 followers.
     */
    private static Intent live() {
        return new Intent(RuntimeEnvironment.getApplication(), LiveDetailsActivity.class).putExtra("courseId", 30003L);
    }

    @Test
    public void followingReloadsTheCourseAsFollowed() throws Exception {
        host = SignedIn.open(live());
        assertTrue(host.texts().contains("雅思口语直播课"));
        assertTrue(host.texts().contains("88"));
        host.step("tap liveBtn");
        assertEquals("关注成功", host.toast());
        // The count on the page rises to 89 after the tap, so the screen shows the course as it
        // stands after following.
        assertTrue(host.texts().contains("89"));
        assertEquals(View.GONE, host.activity().findViewById(R.id.liveBtn).getVisibility());
    }

    @Test
    public void followingSignedOutOpensLogin() {
        // Host.start without SignedIn leaves no token, so the follow tap is routed to login.
        host = Host.start(live());
        host.step("tap liveBtn");
        assertTrue(host.activity() instanceof LoginActivity);
    }
}
