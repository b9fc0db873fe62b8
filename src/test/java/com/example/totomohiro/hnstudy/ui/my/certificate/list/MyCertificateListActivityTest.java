/*
 * Opens the certificate list from the main screen's pager under Robolectric, then a certificate's
 * detail, and saves it as an image. The expected date is formatted with the app's DateTimeUtils
 * from the same timestamp, so the check follows its pattern rather than a hard-coded string.
 * Saving is checked by counting PNG files in shared storage before and after.
 */
package com.example.totomohiro.hnstudy.ui.my.certificate.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.example.totomohiro.hnstudy.ui.main.MainActivity;
import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;
import com.example.totomohiro.hnstudy.ui.my.certificate.detail.CertificateActivity;
import com.yz.base.util.DateTimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class MyCertificateListActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void aCertificateIsOpenedFromTheListAndSaved() throws Exception {
        File sdcard = Environment.getExternalStorageDirectory(); // the device's shared storage, where the screen saves
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Pages the view_pager to index 3, where the 我的证书 entry is tapped.
        host.step("page view_pager 3");
        host.step("tap 我的证书");
        String day = DateTimeUtils.timeFormat("yyyy-MM-dd", 1701000000000L);
        assertTrue(host.texts().containsAll(List.of("外贸函电直播回放", day)));

        host.step("tap 外贸函电直播回放");
        assertEquals(CertificateActivity.class, host.activity().getClass());
        // The detail texts carry the course name, the holder and the same formatted day as the
        // list row.
        assertTrue(host.texts().containsAll(List.of("恭喜您完成了 外贸函电直播回放",
                "This course certification is awarded to 张三", "Born on 2000-01-01", "Holder:张三",
                "Done at Brest (France)this course on " + day)));

        int before = count(sdcard);
        host.step("tap bt_save");
        assertEquals("保存成功", host.toast());
        // Exactly one new PNG shows a single image was written per save.
        assertEquals(before + 1, count(sdcard));
    }

    /**
     * Counts only files ending in .png, so other files in shared storage do not affect the before
     * and after difference.
     */
    private static int count(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".png"));
        // listFiles gives null when the folder is missing or unreadable, which counts as zero, so
        // the first save still makes the count one higher.
        return files == null ? 0 : files.length;
    }
}
