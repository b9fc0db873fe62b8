/*
 * Checks the contract NetWorkRequest gives its callers, with a MockWebServer answering in place of
 * the backend. Each test queues one canned reply per request and makes the request through the
 * shared NetWorkRequest instance. It then waits in await, which runs the Robolectric main looper,
 * until a callback has filled a Result. Result records both the body the callback got and which
 * callback it was, so each test asserts on what a screen would receive. The tests cover how codes
 * and bodies map to the callback's type, which codes and statuses become errors, what the request
 * carried, and what happens on a rejected token or with no network.
 */
package com.yz.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.yz.base.util.SpUtil;
import com.yz.net.bean.Dict;
import com.yz.net.bean.LoginBean;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The rules every screen's requests rest on, through NetWorkRequest against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkRequestTest {

    /**
     * A new server per test, so the replies a test queues are served only to that test's requests,
     * in the order they arrive.
     */
    private MockWebServer server;

    private String url;

    /**
     * What reached a callback: the body, and whether it came through onSuccess.
     */
    private static class Result<T> {
        /**
         * Stays null until a callback runs; await takes null to mean nothing has arrived yet, and
         * a test whose callback never fires then fails on this null body.
         */
        NetWorkBody<T> body;
        boolean success;
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Built after start() so the URL carries the port the server was bound to.
        url = server.url("/haip-biz/test").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues a 200 reply with the given body; the server hands queued replies out first in, first
     * out, so each call answers the next request made.
     */
    private void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /**
     * Lets the main looper run until a callback has the result or the time is up.
     */
    private static <T> Result<T> await(Result<T> result) throws InterruptedException {
        // Ten seconds at most; on timeout the result comes back with its body still null and
        // success false.
        long end = System.currentTimeMillis() + 10000;
        while (result.body == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the network thread time to read the reply before the looper is
            // run again.
            Thread.sleep(10);
        }
        // One more pass after delivery, so tasks posted to the main looper alongside the callback
        // have run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Both callbacks of every test go through here; success tells which of them ran.
     */
    private static <T> void deliver(Result<T> result, NetWorkBody<T> body, boolean success) {
        result.body = body;
        result.success = success;
    }

    @Test
    public void successCodesMapDataToTheCallbacksType() throws Exception {
        // Code 1000 counts as success, and the data object is mapped to the callback's type, Dict,
        // so getValue() reads its value field.
        answer("{\"code\":1000,\"message\":\"ok\",\"data\":{\"key\":\"k1\",\"value\":\"v1\"}}");
        Result<Dict> object = new Result<>();
        NetWorkRequest.getInstance().postJson(url, new JSONObject(), new NetWorkCallBack<Dict>() {
            public void onSuccess(NetWorkBody<Dict> body) { deliver(object, body, true); }
            public void onError(NetWorkBody<Dict> body) { deliver(object, body, false); }
        });
        await(object);
        assertTrue(object.success);
        assertEquals("v1", object.body.getData().getValue());

        // Code 200 counts as success too, and a data array is mapped to List<Dict>, so the element
        // type comes from the anonymous callback's declared type; index 1 being b shows the order
        // is kept.
        answer("{\"code\":200,\"data\":[{\"value\":\"a\"},{\"value\":\"b\"}]}");
        Result<List<Dict>> list = new Result<>();
        NetWorkRequest.getInstance().get(url, null, new NetWorkCallBack<List<Dict>>() {
            public void onSuccess(NetWorkBody<List<Dict>> body) { deliver(list, body, true); }
            public void onError(NetWorkBody<List<Dict>> body) { deliver(list, body, false); }
        });
        await(list);
        assertTrue(list.success);
        assertEquals("b", list.body.getData().get(1).getValue());

        // A JSON string in data, here "42", reaches a String callback as that string, through
        // postMap with no parameters.
        answer("{\"code\":1000,\"data\":\"42\"}");
        Result<String> string = new Result<>();
        NetWorkRequest.getInstance().postMap(url, null, new NetWorkCallBack<String>() {
            public void onSuccess(NetWorkBody<String> body) { deliver(string, body, true); }
            public void onError(NetWorkBody<String> body) { deliver(string, body, false); }
        });
        await(string);
        assertTrue(string.success);
        assertEquals("42", string.body.getData());
    }

    @Test
    public void aBodyWithoutDataIsMappedWhole() throws Exception {
        // A reply with no code and no data field is mapped whole into LoginBean and still reaches
        // onSuccess.
        answer("{\"access_token\":\"t1\",\"token_type\":\"bearer\",\"refresh_token\":\"r1\"}");
        Result<LoginBean> login = new Result<>();
        NetWorkRequest.getInstance().postAuthBody(url, null, new NetWorkCallBack<LoginBean>() {
            public void onSuccess(NetWorkBody<LoginBean> body) { deliver(login, body, true); }
            public void onError(NetWorkBody<LoginBean> body) { deliver(login, body, false); }
        });
        await(login);
        assertTrue(login.success);
        assertEquals("t1", login.body.getData().getAccess_token());
        // postAuthBody sends Basic authorization; takeRequest gives null after five seconds
        // without a request, which would fail here with a NullPointerException.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getHeader("Authorization").startsWith("Basic "));
    }

    @Test
    public void code2000CountsOnlyOnThe2000Calls() throws Exception {
        // On a plain postJson, code 2000 goes to onError with the server's code and message
        // unchanged.
        answer("{\"code\":2000,\"message\":\"not in a class\",\"data\":\"x\"}");
        Result<String> plain = new Result<>();
        NetWorkRequest.getInstance().postJson(url, null, new NetWorkCallBack<String>() {
            public void onSuccess(NetWorkBody<String> body) { deliver(plain, body, true); }
            public void onError(NetWorkBody<String> body) { deliver(plain, body, false); }
        });
        await(plain);
        assertFalse(plain.success);
        assertEquals(2000, plain.body.getCode());
        assertEquals("not in a class", plain.body.getMessage());

        // Each request consumes one queued reply, so the same answer is queued again for the
        // second call.
        answer("{\"code\":2000,\"message\":\"not in a class\",\"data\":\"x\"}");
        Result<String> accepting = new Result<>();
        // postJson2000 accepts 2000 as success and keeps the code on the body.
        NetWorkRequest.getInstance().postJson2000(url, null, new NetWorkCallBack<String>() {
            public void onSuccess(NetWorkBody<String> body) { deliver(accepting, body, true); }
            public void onError(NetWorkBody<String> body) { deliver(accepting, body, false); }
        });
        await(accepting);
        assertTrue(accepting.success);
        assertEquals(2000, accepting.body.getCode());
    }

    @Test
    public void aRejected401WithATokenLogsOutWithoutCallback() throws Exception {
        // A stored token marks the user signed in; token_type keeps its trailing space because the
        // header is the two values joined as stored, giving bearer t1.
        SpUtil.getUser().edit().putString("token", "t1").putString("token_type", "bearer ").commit();
        // The expected outcome of this 401 is a logout and no callback at all, so await is not
        // used: it would wait the full ten seconds for a body that never comes.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"error\":\"unauthorized\"}"));
        Result<String> result = new Result<>();
        NetWorkRequest.getInstance().postJson(url, null, new NetWorkCallBack<String>() {
            public void onSuccess(NetWorkBody<String> body) { deliver(result, body, true); }
            public void onError(NetWorkBody<String> body) { deliver(result, body, false); }
        });
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("bearer t1", request.getHeader("Authorization"));
        long end = System.currentTimeMillis() + 3000;
        // Polls for up to three seconds, running the main looper between checks, until the stored
        // sign-in is gone.
        while (SpUtil.isSign() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(SpUtil.isSign());
        // Neither callback had run by the time the logout was seen.
        assertNull(result.body);
    }

    @Test
    public void anErrorCodeOrHttpStatusReachesOnError() throws Exception {
        // An error code in a well-formed body reaches onError with the server's code and message
        // passed through as sent.
        answer("{\"code\":4000,\"message\":\"密码错误\"}");
        Result<String> error = new Result<>();
        NetWorkRequest.getInstance().postMap(url, null, new NetWorkCallBack<String>() {
            public void onSuccess(NetWorkBody<String> body) { deliver(error, body, true); }
            public void onError(NetWorkBody<String> body) { deliver(error, body, false); }
        });
        await(error);
        assertFalse(error.success);
        assertEquals(4000, error.body.getCode());
        assertEquals("密码错误", error.body.getMessage());

        // An HTTP 500 whose body is not JSON still reaches onError: the code is the HTTP status,
        // and the message is the app's system_error string rather than the body text.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("not json"));
        Result<String> broken = new Result<>();
        NetWorkRequest.getInstance().get(url, null, new NetWorkCallBack<String>() {
            public void onSuccess(NetWorkBody<String> body) { deliver(broken, body, true); }
            public void onError(NetWorkBody<String> body) { deliver(broken, body, false); }
        });
        await(broken);
        assertFalse(broken.success);
        assertEquals(500, broken.body.getCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.system_error), broken.body.getMessage());
    }

    @Test
    public void getParametersAreEncodedAndAddedToTheUrlsQuery() throws Exception {
        answer("{\"code\":1000,\"data\":\"ok\"}");
        Result<String> result = new Result<>();
        // The URL already has a query, and the value holds &, =, # and a space; reading it back
        // whole, with page still 1, shows the value was percent-encoded and appended to the
        // existing query rather than replacing it.
        NetWorkRequest.getInstance().get(url + "?page=1", Collections.singletonMap("q", "a&b=c#d e"), new NetWorkCallBack<String>() {
            public void onSuccess(NetWorkBody<String> body) { deliver(result, body, true); }
            public void onError(NetWorkBody<String> body) { deliver(result, body, false); }
        });
        await(result);
        assertTrue(result.success);
        // The request was recorded when it was served, so takeRequest returns at once here.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("1", request.getRequestUrl().queryParameter("page"));
        assertEquals("a&b=c#d e", request.getRequestUrl().queryParameter("q"));
    }

    @Test
    public void offlineRequestsAreNotSent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No active network makes the device look offline to ConnectivityManager.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Result<String> result = new Result<>();
        NetWorkRequest.getInstance().postJson(url, null, new NetWorkCallBack<String>() {
            public void onSuccess(NetWorkBody<String> body) { deliver(result, body, true); }
            public void onError(NetWorkBody<String> body) { deliver(result, body, false); }
        });
        await(result);
        assertFalse(result.success);
        assertEquals(context.getString(R.string.network_error), result.body.getMessage());
        // The connectivity check comes before any call is made: onError gets the network_error
        // string and the server never sees a request.
        assertEquals(0, server.getRequestCount());
    }
}
