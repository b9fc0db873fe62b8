/*
 * Walks the image and declaration sections of the student application under Robolectric, then the
 * final submit. Three small files are written to the cache and picked for the ID-card and photo
 * slots, the declaration is re-signed in both scripts and dated, and each save is checked against
 * the server's student record. Submit first runs with the emergency contact missing, showing a
 * list of unfilled items. It runs again after the contact is posted straight to the server, and
 * then shows the server's message.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.declare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;
import com.example.totomohiro.hnstudy.ui.my.apply.ApplyStudentActivity;
import com.yz.base.util.SpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class IDeclareActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * The picked images are uploaded at once and saved; the declaration is signed
     * (Chinese, then pinyin), dated and saved; submit lists what is still missing, and once nothing
     * is, shows the server's message.
     */
    @Test
    public void imagesAndDeclarationAreFilledInAndSubmitted() throws Exception {
        host = SignedIn.open("13800000001", "123456", new Intent(RuntimeEnvironment.getApplication(), ApplyStudentActivity.class));
        host.step("tap tv_graphic_data_optional");
        for (String item : new String[]{"imgIdCardFront", "imgIdCardOther", "imgStudentImg"}) {
            File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), item + ".png");
            // Any content works here, since only the stored path, which ends in the file name, is
            // checked.
            Files.write(image.toPath(), new byte[]{1, 2, 3});
            host.step("tap " + item);
            host.step("pick " + image);
        }
        // Each picked slot switches to a re-upload label, so three labels mean all three uploads
        // finished.
        assertEquals(3, host.texts().stream().filter(t -> t.equals("重新上传")).count());
        host.step("tap bt_save");
        // The stored photo path ends with the picked file's name, so the name survives the upload.
        assertTrue(SignedIn.get(host, "haip-biz/student/info").getJSONObject("data").getString("studentPic").endsWith("imgStudentImg.png"));

        host.step("tap tv_i_declare");
        // The declaration shows the stored statement date before it is re-signed.
        assertTrue(host.texts().contains("2023年09月06日"));
        host.step("tap 重新签字");
        host.step("draw iv");
        host.step("tap btn_save");
        // After the first save the title switches to the pinyin pad, the second stage of the same
        // signing screen.
        assertEquals("拼音签字板", ((android.widget.TextView) host.find("title")).getText().toString());
        host.step("draw iv");
        host.step("tap btn_save");
        assertTrue(host.activity() instanceof IDeclareActivity);
        host.step("tap dateEdit");
        host.step("tap tv_confirm");
        host.step("tap bt_save");
        assertEquals("保存成功", host.toast());
        JSONObject student = SignedIn.get(host, "haip-biz/student/info").getJSONObject("data");
        assertTrue(student.getString("declarantEn").startsWith("upload/"));
        // The saved date is compared with a fixed bound, so the newly confirmed date must be later
        // than it.
        assertTrue(student.getLong("statementDate") > 1694000000000L);

        // the hub drops a second tap on one view within 1.5 s
        host.step("wait");
        host.step("wait");
        host.step("tap tv_i_declare");
        host.step("tap submitStudentBtn");
        // The missing list names the emergency contact and its phone, each marked 未填写.
        assertTrue(host.texts().containsAll(List.of("紧急联系人", "紧急联系人电话", "未填写")));
        // Items filled in earlier in this test must not appear in the missing list.
        assertTrue(Collections.disjoint(host.texts(), List.of("身份证正面", "身份证反面", "学员照片", "申明人签字", "申明人拼音签字")));
        // The isSubmit flag in the apply preferences is already set by this first attempt, even
        // with items missing.
        assertTrue(SpUtil.getSp("apply").getBoolean("isSubmit", false));
        host.step("tap 我知道了");
        // Fills the emergency contact through the server API rather than the form, so the second
        // submit finds nothing missing.
        SignedIn.post(host, "haip-biz/student/update", "{\"urgentContact\":\"张父\",\"urgentContactMobile\":\"13900000000\"}");
        host.step("tap submitStudentBtn");
        assertTrue(host.texts().contains("申请资料已提交，请等待审核"));
        host.step("tap 关闭");
        assertTrue(host.activity() instanceof ApplyStudentActivity);
    }
}
