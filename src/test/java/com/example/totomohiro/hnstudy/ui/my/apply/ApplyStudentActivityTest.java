/*
 * Exercises the student application hub and its form screens under Robolectric, checking both what
 * the screens show and what the server stored. A new user fills in basic info, which unlocks the
 * other sections, then signs twice and dates the agreement. A table-driven test saves each form
 * empty and checks which hint it shows, and a third test makes one signature upload fail. Every
 * server route swapped in a test is restored in a finally block, so a failed assertion cannot
 * leave the override in place.
 */
package com.example.totomohiro.hnstudy.ui.my.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;
import com.example.totomohiro.hnstudy.ui.my.apply.autograph.AutographActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.honorInfoModel.InputHonorInfoActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel.InputPersonalInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import stubhost.Host;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApplyStudentActivityTest {

    /**
     * Each test must assign it first, since stop() calls it unconditionally.
     */
    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Sections stay shut until basic info is saved; then the agreement dialog asks for both
     * signatures and the date, and stores them.
     */
    @Test
    public void basicInfoUnlocksSectionsAndTheAgreementIsSigned() throws Exception {
        host = SignedIn.open("13800000002", "abc12345", new Intent(RuntimeEnvironment.getApplication(), ApplyStudentActivity.class));
        host.step("tap tv_other_information_optional");
        // Before basic info exists, tapping an optional section is refused with this toast.
        assertEquals("请先填写基本信息", host.toast());
        host.step("tap tv_personal_information");
        assertTrue(host.activity() instanceof InputPersonalInfoActivity);
        host.step("type studentNameText 李四");
        host.step("type idCardText 460100199001011234");
        host.step("type mobileText 13800000002");
        // Each picker is opened and confirmed without choosing, which fills the required selects
        // with whatever they preselect.
        for (String picker : new String[]{"countryText", "educationText", "majorText"}) {
            host.step("tap " + picker);
            host.step("tap tv_confirm");
        }
        host.step("tap bt_save");
        assertEquals("保存成功", host.toast());
        assertTrue(host.activity() instanceof ApplyStudentActivity);
        assertTrue(host.texts().contains("提交"));

        // The pinyin field starts the signing with request code 300.
        host.step("tap nameEnEdit");
        assertTrue(host.activity() instanceof AutographActivity);
        host.step("draw iv");
        host.step("tap btn_save");
        // Saving the first drawing does not close the screen but asks for the pinyin signature, so
        // two draw-and-save rounds are needed.
        assertEquals("请签写拼音签名", host.toast());
        host.step("draw iv");
        host.step("tap btn_save");
        assertTrue(host.activity() instanceof ApplyStudentActivity);
        host.step("tap dateEdit");
        host.step("tap tv_confirm");
        host.step("tap submitBtn");
        JSONObject student = SignedIn.get(host, "haip-biz/student/info").getJSONObject("data");
        assertEquals("460100199001011234", student.getString("idCard"));
        // Both signatures are stored as uploaded paths, checked by their upload/ prefix, and the
        // date as a positive number.
        assertTrue(student.getString("declarant").startsWith("upload/"));
        assertTrue(student.getString("declarantEn").startsWith("upload/"));
        assertTrue(student.getLong("statementDate") > 0);

        // With basic info saved, the honours section now opens its form instead of the toast.
        host.step("tap tv_honors_won_optional");
        assertTrue(host.activity() instanceof InputHonorInfoActivity);
    }

    /**
     * The forms stop at their first empty required field and show its hint.
     */
    @Test
    public void formsNameTheirFirstEmptyRequiredField() throws Exception {
        host = SignedIn.open("13800000001", "123456", new Intent(RuntimeEnvironment.getApplication(), ApplyStudentActivity.class));
        // Each row names the section to open, a field to type into with no text (or null), and the
        // hint expected on saving. Null means the add-new button is tapped first to reach the
        // form, except for the declaration, which is saved as it opens.
        String[][] forms = {
                {"tv_personal_information", "studentNameText", "请输入姓名"},
                {"tv_other_information_optional", "emailText", "请输入邮箱"},
                {"tv_educational_background_optional", null, "请输入学校名称"},
                {"tv_work_experience_optional", null, "请输入公司名称"},
                {"tv_foreign_language_proficiency_optional", null, "请选择外语语种"},
                {"tv_honors_won_optional", null, "请输入荣誉名称"},
                {"tv_training_certification_optional", null, "请输入认证名称"},
                {"tv_i_declare", null, "请填写申明人和日期"}};
        for (String[] form : forms) {
            host.step("tap " + form[0]);
            if (form[1] != null) {
                host.step("type " + form[1]);
            } else if (!form[0].equals("tv_i_declare")) {
                host.step("tap addNewEducation");
            }
            host.step("tap bt_save");
            assertEquals(form[2], host.toast());
            // Forms reached through a list need more than one back, so it keeps going back until
            // the hub is on top before the next row.
            while (!(host.activity() instanceof ApplyStudentActivity)) {
                host.step("back");
            }
        }
    }

    /**
     * A first signature whose upload failed is still the first: saving it again asks for the
     * pinyin one.
     */
    @Test
    public void aFailedUploadKeepsTheFirstSignatureStage() throws Exception {
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), AutographActivity.class));
        StubServer.Handler upload = host.server().handler("upload");
        // Flips on the first call, so only the first upload fails and the retry reaches the saved
        // handler.
        AtomicBoolean failed = new AtomicBoolean();
        // Wraps the original upload handler so the fail-once logic sits in front of the normal
        // response.
        host.server().route("upload", r -> {
            if (failed.compareAndSet(false, true)) {
                throw new StubServer.ApiError(5000, "上传失败");
            }
            return upload.handle(r);
        });
        try {
            host.step("draw iv");
            host.step("tap btn_save");
            assertEquals("上传失败", host.toast());
            // Saving again without redrawing retries the same drawing.
            host.step("tap btn_save");
        } finally {
            host.server().route("upload", upload);
        }
        // The prompt for the pinyin signature shows the failed upload did not advance past the
        // first stage, and the screen stays open.
        assertEquals("请签写拼音签名", host.toast());
        assertTrue(host.activity() instanceof AutographActivity);
    }
}
