/*
 * Tests the user's share list against the stub server. Deleting a row after a confirmation dialog
 * must remove it both from the screen and from the server's totalCount. A failed load-more must be
 * retried for the same page. The retry test wraps the list route so that the first request it sees
 * fails, and puts the seeded handler back in a finally block.
 */
package com.example.totomohiro.hnstudy.ui.my.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubhost.Host;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyShareListActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void aShareIsDeletedAfterAsking() throws Exception {
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), MyShareListActivity.class));
        // share ids are beyond Int: the list parses
        assertTrue(host.texts().containsAll(java.util.List.of("我的分享", "打卡第二天", "Java 学习心得")));

        host.step("tap deleteBtn"); // the first row: the newer share
        assertTrue(host.texts().contains("确定删除此条分享?"));
        host.step("tap tv_sure");
        // After confirming, only the older share remains on screen.
        assertFalse(host.texts().contains("打卡第二天"));
        assertTrue(host.texts().contains("Java 学习心得"));
        // The server's list now reports totalCount 1, so the delete reached the server and did not
        // only leave the adapter.
        assertEquals(1, SignedIn.get(host, "haip-biz/share/my-list").getJSONObject("data").getInt("totalCount"));
    }

    /**
     * A page that failed to load is asked for again by the next load more, not skipped.
     */
    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), MyShareListActivity.class));
        StubServer.Handler list = host.server().handler("haip-biz/share/my-list");
        List<String> pages = new CopyOnWriteArrayList<>();
        // The wrapper is installed after the screen has loaded page 1, so the first request it
        // sees is the load-more for page 2.
        host.server().route("haip-biz/share/my-list", r -> {
            pages.add(r.str("pageNum"));
            // Only the first wrapped request fails; the retry is passed to the seeded handler
            // unchanged.
            if (pages.size() == 1) {
                throw new StubServer.ApiError(5000, "网络异常");
            }
            return list.handle(r);
        });
        try {
            host.step("more smart_refresh_layout");
            assertEquals("网络异常", host.toast());
            host.step("more smart_refresh_layout");
        } finally {
            host.server().route("haip-biz/share/my-list", list);
        }
        // Both requests ask for page 2, so the failure did not advance the page counter.
        assertEquals(List.of("2", "2"), pages);
    }
}
