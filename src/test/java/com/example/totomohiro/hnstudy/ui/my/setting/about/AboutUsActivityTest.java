/*
 * Starts the About screen directly without signing in. It checks the shown version, the toast from
 * the version check when the stub server's version is not newer, and saving the official WeChat QR
 * code from a long press into external storage.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /** About: the version, the version check, and the official WeChat QR code saved from a long press. */
    @Test
    public void versionCheckAndQrSave() {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        // V2.1.6 is the installed version. StartTest sees it logged as 216, and only an
        // appVersions row raised to 2.1.7 makes the check offer an update.
        assertTrue(host.texts().contains("V2.1.6"));
        host.step("tap ll_version_update");
        assertEquals("当前是最新版本", host.toast());

        host.step("tap tv_official_we_chat");
        assertTrue(host.activity() instanceof OfficialWeChatActivity);
        host.step("longtap tv_official_wechat");
        host.step("tap 保存到相册");
        assertEquals("保存成功", host.toast());
        // Only .png files directly in the external storage directory are counted, not those in
        // subfolders, and exactly one must be there after the save.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
    }
}
