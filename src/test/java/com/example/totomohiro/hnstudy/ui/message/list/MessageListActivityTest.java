/*
 * Drives the message list screen end to end under Robolectric: opening one notice marks it read,
 * the other notice's attachment is handed to an outside app, and both notices are then deleted
 * until the empty state shows. Unread count and total count are read back from the server through
 * SignedIn, so each check covers the stored state as well as the screen. The Host field is shared
 * with the teardown, which stops it after the test.
 */
package com.example.totomohiro.hnstudy.ui.message.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;
import com.example.totomohiro.hnstudy.ui.message.details.MessageDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void aNoticeIsReadThenBothAreDeleted() throws Exception {
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class));
        assertTrue(host.texts().containsAll(java.util.List.of("请完成电子协议签署", "课程表已更新")));
        // The unread count starts at 1, so opening the first notice below must bring it to 0.
        assertEquals(1, SignedIn.get(host, "haip-biz/notice/getUnReadNumber").getInt("data"));

        host.step("tap 请完成电子协议签署");
        assertEquals(MessageDetailsActivity.class, host.activity().getClass());
        assertTrue(host.texts().contains("请完成电子协议签署"));
        assertFalse(host.texts().contains("下载附件")); // this notice has no attachment
        // Opening the details screen alone is enough to mark the notice read on the server.
        assertEquals(0, SignedIn.get(host, "haip-biz/notice/getUnReadNumber").getInt("data"));
        host.step("back");
        host.step("tap 课程表已更新");
        host.step("tap 下载附件");
        // The last intent sent outside the app carries the attachment, and its PDF MIME type shows
        // the download was handed off.
        assertEquals("application/pdf", host.outside().get(host.outside().size() - 1).getType());
        host.step("back");

        host.step("tap 删除");
        // Exactly one 删除 label left means one row was removed and the other is still listed.
        assertEquals(1, host.texts().stream().filter(t -> t.equals("删除")).count());
        host.step("tap 删除");
        assertTrue(host.texts().contains("暂无消息"));
        // The server's totalCount confirms the deletions reached it, not just the list.
        assertEquals(0, SignedIn.get(host, "haip-biz/notice/mylist").getJSONObject("data").getInt("totalCount"));
    }
}
