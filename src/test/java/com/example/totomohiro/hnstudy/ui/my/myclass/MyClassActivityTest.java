/*
 * Covers the class, school and major list screens as a signed-in student against the stub server.
 * The class test registers the test object on the default EventBus and records each EventBean
 * type, so it can check that switching the default class posts exactly one event. Other tests
 * check list order, the end-of-list footer text, the tap-through to WebContentActivity, and the
 * prompt for a student with no class. The last test wraps each list's route so that the second
 * request fails, and puts the seeded handler back in a finally block before the next screen is
 * tried.
 */
package com.example.totomohiro.hnstudy.ui.my.myclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;
import com.example.totomohiro.hnstudy.ui.my.major.MyMajorActivity;
import com.example.totomohiro.hnstudy.ui.my.school.MySchoolActivity;
import com.example.totomohiro.hnstudy.ui.web.WebContentActivity;
import com.google.gson.JsonObject;
import com.yz.base.util.SpUtil;
import com.yz.net.bean.event.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubhost.Host;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyClassActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Filled by onEvent and compared whole at the end of switchingTheDefaultClass, so any extra
     * event fails that test.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * EventBus calls this for every EventBean posted while the test object is registered; only the
     * event type is kept.
     */
    @Subscribe
    public void onEvent(EventBean event) {
        events.add(event.getEventType());
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void switchingTheDefaultClass() throws Exception {
        host = SignedIn.open(intent(WebContentActivity.class));
        // Registration happens after the host has opened, so only events posted from here on are
        // recorded.
        EventBus.getDefault().register(this);
        SpUtil.getUser().edit().putLong("studentId", 20001L).apply(); // as the mine tab stores it
        host.activity().startActivity(intent(MyClassActivity.class));
        host.settle();
        List<String> texts = host.texts();
        // indexOf compares positions in the screen's text order. Before the switch, the current
        // class 软件工程2023级1班 is listed above 英语提高班.
        assertTrue(texts.indexOf("软件工程2023级1班") < texts.indexOf("英语提高班"));
        assertTrue(texts.containsAll(List.of("当前班级", "暂没有其他班级了哦")));

        host.step("tap 切换为此班级");
        assertTrue(host.texts().contains("确定要切换成此班级吗？"));
        host.step("tap tv_sure");
        assertEquals("切换成功", host.toast());
        texts = host.texts();
        // After confirming, the order is reversed: 英语提高班 is now the current class and comes first.
        assertTrue(texts.indexOf("英语提高班") < texts.indexOf("软件工程2023级1班"));
        // Exactly one EventBean, with type 3, was posted by the switch.
        assertEquals(List.of(3), events);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void schoolAndMajorListsOpenDescriptionsAndNoClassAsksToLeave() throws Exception {
        host = SignedIn.open(intent(MySchoolActivity.class));
        assertTrue(host.texts().containsAll(List.of("我的学校", "海南国际学院", "暂没有其他大学了哦")));
        host.step("tap 海南国际学院");
        assertEquals(WebContentActivity.class, host.activity().getClass());
        assertTrue(host.texts().contains("海南国际学院"));
        host.step("back");
        host.activity().startActivity(intent(MyMajorActivity.class));
        host.settle();
        assertTrue(host.texts().containsAll(List.of("软件工程", "国际贸易", "暂没有其他专业了哦")));
        // The first host is stopped here because host is reassigned below; the @After method only
        // stops the second host.
        host.stop();

        // The second account, 13800000002, belongs to no class, so the school list shows the join
        // prompt, and tv_sure leads to WebContentActivity.
        host = SignedIn.open("13800000002", "abc12345", intent(MySchoolActivity.class));
        assertTrue(host.texts().contains("同学，您还没有加入班级"));
        host.step("tap tv_sure");
        assertEquals(WebContentActivity.class, host.activity().getClass());
    }

    /**
     * In the class, school and major lists a page that failed to load is asked for again by the
     * next load-more, not skipped.
     */
    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        host = SignedIn.open(intent(WebContentActivity.class));
        Map<Class<?>, String> lists = Map.of(MyClassActivity.class, "haip-biz/classes/list",
                MySchoolActivity.class, "haip-biz/school/list", MyMajorActivity.class, "haip-biz/major/list");
        Map<String, List<String>> asked = new HashMap<>();
        for (Map.Entry<Class<?>, String> list : lists.entrySet()) {
            // The seeded handler is kept so the wrapper can delegate to it and the finally block
            // can put it back.
            StubServer.Handler handler = host.server().handler(list.getValue());
            // The route lambda writes into this list on the server side while the test thread
            // reads it, so a copy-on-write list is used.
            List<String> pages = new CopyOnWriteArrayList<>();
            // more rows than the seed holds, so that load-more stays on
            host.server().route(list.getValue(), r -> {
                pages.add(r.str("pageNum"));
                // Only the second request fails with code 5000. That request is the first
                // load-more; the opening load and the retry are answered by the seeded handler.
                if (pages.size() == 2) {
                    throw new StubServer.ApiError(5000, "网络异常");
                }
                JsonObject page = (JsonObject) handler.handle(r);
                // Only totalCount is overwritten; the rows themselves stay the seed's.
                page.addProperty("totalCount", 99);
                return page;
            });
            try {
                host.activity().startActivity(intent(list.getKey()));
                host.settle();
                host.step("more smart_refresh_layout");
                assertEquals("网络异常", host.toast());
                // The retrying load-more is followed by back, which returns to WebContentActivity
                // before the next list screen is started.
                host.step("more smart_refresh_layout");
                host.step("back");
            } finally {
                host.server().route(list.getValue(), handler);
            }
            asked.put(list.getKey().getSimpleName(), pages);
        }
        // Each screen is expected to ask for page 1 on open, page 2 for the failed load-more, and
        // page 2 again for the retry.
        List<String> again = List.of("1", "2", "2");
        // Map.of gives no iteration order, so results are keyed by simple name and compared as a
        // map rather than in visit order.
        assertEquals(Map.of("MyClassActivity", again, "MySchoolActivity", again, "MyMajorActivity", again), asked);
    }
}
