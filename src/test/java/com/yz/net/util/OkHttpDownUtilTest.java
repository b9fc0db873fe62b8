/*
 * Runs OkHttpDownUtil's downloads, by GET or POST and plain or resumable, against a MockWebServer,
 * and checks what reaches the target file and the listener. Heard's volatile fields let the test
 * thread see what the download threads set. await polls them for up to ten seconds without running
 * the main looper.
 */
package com.yz.net.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * Downloads through OkHttpDownUtil against a local server: what reaches the file and the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpDownUtilTest {

    /**
     * Each test gets fresh files, deleted after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MockWebServer server;

    private String url;

    /**
     * What the listener heard: the length written so far, and the failure if one came.
     */
    private static class Heard implements OkHttpDownUtil.OkHttpDownListener {
        /**
         * The alreadyDownLength of the latest onResponse; the tests read it as the byte count
         * written so far.
         */
        volatile long done;
        volatile Exception failure;

        @Override
        public void onResponse(Call call, Response response, long totalLength, long alreadyDownLength) {
            done = alreadyDownLength;
        }

        @Override
        public void onFailure(Call call, Exception e) {
            failure = e;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        url = server.url("/download/file.pdf").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns quietly on timeout; the assertions after it report the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    private static byte[] bytes(int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Values wrap every 256 bytes (0 to 127, then -128 to -1), so a shifted or repeated
            // stretch changes the content the file is compared against.
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    @Test
    public void anErrorStatusOrACutTransferReachesOnFailure() throws Exception {
        File page = folder.newFile();
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        Heard notFound = new Heard();
        new OkHttpDownUtil().getDownRequest(url, page, notFound);
        await(() -> notFound.failure != null);
        assertNotNull(notFound.failure);
        // The 404 body never reaches the file.
        assertEquals(0, page.length());

        // the connection drops halfway through the file, in each way of downloading
        List<Heard> cut = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Four replies, one for each download method below; each sends part of its 8192 bytes
            // and then drops the socket.
            server.enqueue(new MockResponse().setBody(new Buffer().write(bytes(8192))).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
            cut.add(new Heard());
        }
        new OkHttpDownUtil().getDownRequest(url, folder.newFile(), cut.get(0));
        new OkHttpDownUtil().getRenewalDownRequest(url, folder.newFile(), cut.get(1));
        new OkHttpDownUtil().postDownRequest(url, folder.newFile(), new JSONObject(), cut.get(2));
        new OkHttpDownUtil().postRenewalDownRequest(url, folder.newFile(), new JSONObject(), cut.get(3));
        for (Heard heard : cut) {
            await(() -> heard.failure != null);
            assertNotNull(heard.failure);
        }
    }

    @Test
    public void aResumableDownloadOfUnknownLengthIsWrittenWholeAndAResentFileFromTheStart() throws Exception {
        byte[] content = bytes(5000);
        File file = folder.newFile();
        // Sent in 1024-byte chunks, so no Content-Length goes out: five chunks, four full and one
        // of 904 bytes.
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(content), 1024));
        Heard heard = new Heard();
        OkHttpDownUtil util = new OkHttpDownUtil();
        util.getRenewalDownRequest(url, file, heard);
        await(() -> heard.done == content.length || heard.failure != null);
        assertNull(heard.failure);
        assertEquals(content.length, heard.done);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));

        // resumed again, the server ignores the range and sends the whole file once more
        server.takeRequest();
        Thread.sleep(100); // the first pass closes its file
        server.enqueue(new MockResponse().setBody(new Buffer().write(content)));
        // Reset so the wait below only ends once the second pass has written the file.
        heard.done = 0;
        util.resume();
        // resume() asks from the length already on disk, 5000 bytes.
        assertEquals("bytes=5000-", server.takeRequest(5, TimeUnit.SECONDS).getHeader("Range"));
        await(() -> heard.done == content.length || heard.failure != null);
        // The reply is a plain 200 with no Content-Range, and the file still holds 5000 bytes, not
        // 10000: a whole-file answer is written from the start rather than appended.
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }
}
