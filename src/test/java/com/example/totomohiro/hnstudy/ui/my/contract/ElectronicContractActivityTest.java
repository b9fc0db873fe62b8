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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class ElectronicContractActivityTest {

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void theContractIsShownSignedAndShownSigned() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "bbsContract");
        // as the main screen opens an unsigned contract
        Host host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), ElectronicContractActivity.class)
                .putExtra("contractPdf", "files/contract-20001.pdf").putExtra("isSign", 0));
        host.step("grant");
        assertTrue(new File(dir, "contract-20001.pdf").isFile());

        host.step("tap 签名");
        assertEquals(AutographActivity.class, host.activity().getClass());
        View pad = host.find("iv");
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 60, 40);
        touch(pad, MotionEvent.ACTION_UP, 60, 40);
        host.step("tap btn_save");

        assertEquals(ElectronicContractActivity.class, host.activity().getClass());
        assertFalse(host.texts().contains("签名"));
        host.step("grant");
        String signed = Files.readString(new File(dir, "contract-20001-signed.pdf").toPath());
        assertTrue(signed.contains("% signed: upload/"));
        assertEquals(1, SignedIn.get(host, "haip-biz/student/info").getJSONObject("data").getInt("isSign"));
        host.stop();
    }
}
