/*
 * Tests the attendance list row by row. The helpers take a row as the RecyclerView's i-th child,
 * click a view inside it and settle the host, so the toast and status are current when checked.
 * Row 0 shows that signing out before signing in is refused, then sign-in and sign-out. Row 1
 * shows that a leave request marks the row and answers a later sign-in with 已请假.
 */
package com.example.totomohiro.hnstudy.ui.my.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * getChildAt counts attached child views, not adapter positions, so both rows must be laid out
     * for i to match the list order.
     */
    private static View row(Host host, int i) {
        return ((RecyclerView) host.find("recyclerSignIn")).getChildAt(i);
    }

    /**
     * Clicks the view with that id in row i, then settles so the result of the request is on
     * screen before the caller asserts.
     */
    private static void tap(Host host, int i, int id) {
        row(host, i).findViewById(id).performClick();
        host.settle();
    }

    private static String status(Host host, int i) {
        return ((TextView) row(host, i).findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void signInOutAndAskForLeave() throws Exception {
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
        assertTrue(host.texts().containsAll(java.util.List.of("签到信息", "Java 程序设计 第3讲", "Java 程序设计 第4讲")));

        tap(host, 0, R.id.tv_sign_back);
        assertEquals("请先签到", host.toast());
        tap(host, 0, R.id.tv_sign_in);
        assertEquals("签到成功", host.toast());
        assertEquals("已签到", status(host, 0));
        tap(host, 0, R.id.tv_sign_back);
        assertEquals("签退成功", host.toast());
        assertEquals("已签退", status(host, 0));

        tap(host, 1, R.id.tv_leave);
        // 病假 is picked from the leave-type choice that tv_leave opens.
        host.step("tap 病假");
        assertEquals("请假成功", host.toast());
        assertEquals("已请假", status(host, 1));
        tap(host, 1, R.id.tv_sign_in);
        // Signing in on a row on leave is answered with 已请假 as a toast.
        assertEquals("已请假", host.toast());
    }
}
