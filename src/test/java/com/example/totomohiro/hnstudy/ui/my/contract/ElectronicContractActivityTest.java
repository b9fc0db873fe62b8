/*
 * Drives the electronic-contract flow against the stub server through a Host. A signed-in student
 * without a signature is prompted after a relaunch, and the contract PDF is written to the
 * bbsContract folder in external storage. A drawn signature is then saved, and the test checks the
 * signed copy and the server's isSign flag. A second test shows that a tap without movement on the
 * signature pad is refused. Each test must assign host, because the @After method calls
 * host.stop() without a check.
 */
package com.example.totomohiro.hnstudy.ui.my.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;
import com.example.totomohiro.hnstudy.ui.my.apply.autograph.AutographActivity;
import com.yz.base.util.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class ElectronicContractActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void aSignedInStartAsksForTheContractWhichIsShownSignedAndShownSigned() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "bbsContract");
        // Clearing FIRST with a synchronous commit before Host.start() makes the launch a later
        // run, so the first-run agreement screens that StartTest walks through are skipped.
        SpUtil.getEditor("setting").putBoolean("FIRST", false).commit(); // a later run
        host = Host.start();
        SignedIn.signIn(host, "13800000001", "123456");
        // The prompt text is checked only after the relaunch and two waits, so it is read once the
        // relaunched screen has shown its dialog.
        host.step("restart");
        host.step("wait");
        host.step("wait");
        assertTrue(host.texts().contains("您还未签署协议，是否前往签署电子协议？"));
        host.step("tap tv_sure");
        assertEquals(ElectronicContractActivity.class, host.activity().getClass());
        host.step("grant");
        // The file name carries 20001, and the signed copy checked below adds -signed to the same
        // name.
        assertTrue(new File(dir, "contract-20001.pdf").isFile());

        host.step("tap 签名");
        assertEquals(AutographActivity.class, host.activity().getClass());
        host.step("draw iv");
        host.step("tap btn_save");

        assertEquals(ElectronicContractActivity.class, host.activity().getClass());
        // Once the signature is saved and the contract screen is back, it no longer shows the 签名
        // button.
        assertFalse(host.texts().contains("签名"));
        host.step("grant");
        String signed = Files.readString(new File(dir, "contract-20001-signed.pdf").toPath());
        // The signed PDF is read as text and must contain the '% signed: upload/' marker line.
        assertTrue(signed.contains("% signed: upload/"));
        // isSign is read back from the stub server's student info, so server-side state must
        // change to 1, not only the screen.
        assertEquals(1, SignedIn.get(host, "haip-biz/student/info").getJSONObject("data").getInt("isSign"));
    }

    /**
     * A tap on the pad draws nothing, so saving it signs no contract.
     */
    @Test
    public void aTapOnThePadIsNoSignature() throws Exception {
        // The pad is opened directly with type 3, without going through the contract screen first.
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), AutographActivity.class).putExtra("type", 3));
        View pad = host.find("iv");
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart make a tap with no movement between them.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        host.step("tap btn_save");
        assertEquals("不能提交空的签名", host.toast());
        assertEquals(AutographActivity.class, host.activity().getClass());
        // isSign is still 0 on the server after the refused save.
        assertEquals(0, SignedIn.get(host, "haip-biz/student/info").getJSONObject("data").getInt("isSign"));
    }
}
