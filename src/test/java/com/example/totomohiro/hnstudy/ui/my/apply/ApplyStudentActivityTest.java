package com.example.totomohiro.hnstudy.ui.my.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.example.totomohiro.hnstudy.ui.my.apply.autograph.AutographActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.honorInfoModel.InputHonorInfoActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel.InputPersonalInfoActivity;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class ApplyStudentActivityTest {

    /**
     * Job 1: sections stay shut until basic info is saved; then the agreement dialog asks for both
     * signatures and the date, and stores them.
     */
    @Test
    public void basicInfoUnlocksSectionsAndTheAgreementIsSigned() throws Exception {
        Host host = ApplyTestHost.hub("13800000002", "abc12345");
        host.step("tap tv_other_information_optional");
        assertEquals("请先填写基本信息", host.toast());
        host.step("tap tv_personal_information");
        assertTrue(host.activity() instanceof InputPersonalInfoActivity);
        host.step("type studentNameText 李四");
        host.step("type idCardText 460100199001011234");
        host.step("type mobileText 13800000002");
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
        ApplyTestHost.sign(host);
        assertEquals("请签写拼音签名", host.toast());
        ApplyTestHost.sign(host);
        assertTrue(host.activity() instanceof ApplyStudentActivity);
        host.step("tap dateEdit");
        host.step("tap tv_confirm");
        host.step("tap submitBtn");
        JsonObject student = ApplyTestHost.student(host);
        assertEquals("460100199001011234", student.get("idCard").getAsString());
        assertTrue(student.get("declarant").getAsString().startsWith("upload/"));
        assertTrue(student.get("declarantEn").getAsString().startsWith("upload/"));
        assertTrue(student.get("statementDate").getAsLong() > 0);

        host.step("tap tv_honors_won_optional");
        assertTrue(host.activity() instanceof InputHonorInfoActivity);
        host.stop();
    }

    /**
     * Job 4: a picked ID card image is uploaded at once and saved into the record.
     */
    @Test
    public void imageIsPickedUploadedAndSaved() throws Exception {
        Host host = ApplyTestHost.hub("13800000001", "123456");
        host.step("tap tv_graphic_data_optional");
        assertTrue(host.activity() instanceof InputImageInfoActivity);
        host.step("tap imgIdCardFront");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(host.activity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Thread.sleep(300);
        host.settle();
        assertTrue(host.activity() instanceof InputImageInfoActivity);
        assertTrue(host.texts().contains("重新上传"));
        host.step("tap bt_save");
        assertTrue(host.activity() instanceof ApplyStudentActivity);
        assertTrue(ApplyTestHost.student(host).get("idCardFront").getAsString().endsWith("front.png"));
        host.stop();
    }

    /**
     * The forms stop at their first empty required field and show its hint.
     */
    @Test
    public void formsNameTheirFirstEmptyRequiredField() throws Exception {
        Host host = ApplyTestHost.hub("13800000001", "123456");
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
            while (!(host.activity() instanceof ApplyStudentActivity)) {
                host.step("back");
            }
        }
        host.stop();
    }
}
