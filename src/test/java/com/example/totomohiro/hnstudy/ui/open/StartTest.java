/*
 * Drives the app's launch through Host.start(). On a first run, the agreement screen requires its
 * check box, links to the privacy policy, and after the grant step leads through the intro pager
 * to MainActivity. launchAgain clears the FIRST flag, so later runs go straight to MainActivity,
 * where the festival ad and the start-up version check are tested. The newer-version test edits
 * the stub store's appVersions row and walks the all-files-access settings round trip before the
 * install intent is sent.
 */
package com.example.totomohiro.hnstudy.ui.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.main.MainActivity;
import com.example.totomohiro.hnstudy.ui.web.WebViewActivity;
import com.yz.base.util.SpUtil;
import com.yz.update.ui.UpdateUIActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubhost.Host;

/**
 * The app's start: first run, later runs, and the version check at start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    private Host launchAgain() {
        // commit() writes synchronously, so the flag is stored before Host.start() launches the
        // app.
        SpUtil.getEditor("setting").putBoolean("FIRST", false).commit();
        return Host.start();
    }

    @Test
    public void firstLaunchGoesThroughAgreementPermissionAndIntroToTheMainScreen() {
        host = Host.start();
        assertTrue(host.activity() instanceof LimitsOfAuthorityActivity);
        host.step("tap nextBtn");
        // Tapping next without the check box only shows this toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_read_and_agree_to_the_service_agreement_and_privacy_policy), host.toast());
        host.step("tap privacy");
        assertTrue(host.activity() instanceof WebViewActivity);
        assertEquals("https://user.campus.example/privacyPolicy", host.activity().getIntent().getStringExtra("url"));
        host.step("back");
        host.step("tap check");
        host.step("tap nextBtn");
        // After agreeing, the same activity stays up until the grant step, and FirstOpenActivity
        // follows.
        assertTrue(host.activity() instanceof LimitsOfAuthorityActivity);
        host.step("grant");
        assertTrue(host.activity() instanceof FirstOpenActivity);
        // openBtn starts hidden, and paging to 2 comes before the tap on it.
        assertEquals(View.GONE, host.activity().findViewById(R.id.openBtn).getVisibility());
        host.step("page pagerFirst 2");
        host.step("tap openBtn");
        assertTrue(host.activity() instanceof MainActivity);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("首页", "学习计划", "课程知识", "我的")));
    }

    @Test
    public void leavingTheAgreementUnansweredAsksAgainAtTheNextLaunch() {
        host = Host.start();
        // Leaving with returnText before agreeing means the restart shows the agreement screen
        // again.
        host.step("tap returnText");
        host.step("restart");
        assertTrue(host.activity() instanceof LimitsOfAuthorityActivity);
    }

    @Test
    public void aLaterLaunchGoesStraightToTheMainScreenWithTheFestivalAd() {
        host = launchAgain();
        assertTrue(host.activity() instanceof MainActivity);
        host.step("wait"); // the ad is asked for 1.2 s after the screen has focus
        assertTrue(host.texts().contains("开学季课程限时优惠"));
        host.step("tap tv_festival_close");
        assertFalse(host.texts().contains("开学季课程限时优惠"));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() {
        host = launchAgain();
        // a newer release is out before the next start asks for it
        host.server().store().table("appVersions").get(0).addProperty("version", "2.1.7");
        host.step("restart");
        host.step("wait");
        assertTrue(host.activity() instanceof UpdateUIActivity);
        assertTrue(String.join("\n", host.texts()).contains("发现新版本"));
        // all-files access is a special permission, turned on in its settings screen
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        int uid = RuntimeEnvironment.getApplication().getApplicationInfo().uid;
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // MODE_ERRORED makes all-files access read as denied, so 立即更新 sends the user to the
        // settings screen.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, pkg, AppOpsManager.MODE_ERRORED);
        host.step("tap 立即更新");
        // host.outside() collects intents that left the app, and the last one is the one just
        // sent.
        Intent settings = host.outside().get(host.outside().size() - 1);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // Allowing the op and then delivering RESULT_CANCELED stands for the user turning access
        // on and pressing back, so the app must recheck the permission rather than rely on the
        // result code.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, pkg, AppOpsManager.MODE_ALLOWED);
        shadowOf(host.activity()).receiveResult(settings, Activity.RESULT_CANCELED, null);
        host.settle();
        Intent install = host.outside().get(host.outside().size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The final outside intent views the downloaded package with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void noUpdateIsOfferedWhenTheServersVersionIsNotNewer() {
        host = launchAgain();
        host.step("wait");
        assertTrue(host.activity() instanceof MainActivity);
        // the check was answered with the version the app has
        assertTrue(ShadowLog.getLogsForTag("KLog").stream().anyMatch(log -> log.msg.equals("onGetVideoListSuccess:upVer= 216,curVer= 216")));
    }
}
