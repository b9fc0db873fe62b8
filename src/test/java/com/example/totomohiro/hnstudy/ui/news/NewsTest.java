/*
 * Starts the news screens without signing in. The list test checks paging over the stub server's
 * news at 15 per page, ending with the no-more footer. The details tests open an item by cmsId and
 * follow a related item into a new activity. They also check the WebView's mixed-content setting
 * and what happens to a link no app can open.
 */
package com.example.totomohiro.hnstudy.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void listPagesToItsEnd() {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class));
        RecyclerView list = (RecyclerView) host.find("recycler_view");
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // category 2, newest first, 15 a page
        assertEquals(15, adapter.getData().size());
        // The first row shows the newest item of the category.
        assertEquals("Scholarship applications open", host.texts().get(1));
        host.step("more smart_refresh_layout");
        // Page 2 adds only one item, giving 16 in all, and the footer check below shows that
        // nothing is left to load.
        assertEquals(16, adapter.getData().size());
        // Scrolling to the last row and waiting lets the footer be bound, so its 暂没有更多了哦 text
        // appears in texts.
        list.scrollToPosition(adapter.getItemCount() - 1);
        host.step("wait");
        assertTrue(host.texts().contains("暂没有更多了哦"));
    }

    @Test
    public void detailsOpenARelatedItem() {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("cmsId", 2));
        assertTrue(host.texts().contains("关于国庆节放假的通知"));
        // 57 here and 121 for the related item are numbers the details screen shows for each item.
        assertTrue(host.texts().contains("57"));
        assertTrue(host.texts().contains("10月1日至7日放假"));
        Activity first = host.activity();
        host.step("tap 学院举办2024年开学典礼");
        // The related title opens a different activity instance rather than reloading the current
        // one.
        assertNotSame(first, host.activity());
        assertTrue(host.texts().contains("新学期新气象"));
        assertTrue(host.texts().contains("121"));
        assertEquals("学院举办2024年开学典礼", host.texts().get(1));
    }

    @Test
    public void detailsLoadNoPlainHttpIntoASecurePageAndSkipLinksNoAppOpens() {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("cmsId", 2));
        WebView web = (WebView) host.find("web_view");
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // a device where no app opens the link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // true means the WebView client handled the link itself, and the next check shows the
        // details screen is still current.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        assertTrue(host.activity() instanceof NewsDetailsActivity);
    }
}
