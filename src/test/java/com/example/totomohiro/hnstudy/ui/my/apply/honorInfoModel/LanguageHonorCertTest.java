/*
 * Covers the foreign-language, honours and training-certificate lists of the student application
 * under Robolectric, in one test that visits each list in turn from the hub. In every list a
 * seeded row is tapped, one field is changed and saved, and then a new entry is added with all its
 * fields and removed by long press and confirmation. Rows are found by their displayed text, so
 * each check depends on how the list joins its fields, for example a Chinese and an English name
 * separated by a space.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.honorInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;
import com.example.totomohiro.hnstudy.ui.my.apply.ApplyStudentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class LanguageHonorCertTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Language results, honours and training certificates are listed, added, edited and
     * deleted.
     */
    @Test
    public void languagesHonoursAndCertificatesAreListedAddedEditedAndDeleted() throws Exception {
        host = SignedIn.open("13800000001", "123456", new Intent(RuntimeEnvironment.getApplication(), ApplyStudentActivity.class));
        host.step("tap tv_foreign_language_proficiency_optional");
        // The language row is found by its score text, and opening it shows the exam subject
        // stored with it.
        host.step("tap 6.5");
        assertEquals("雅思", ((android.widget.TextView) host.find("examinationSubjects")).getText().toString());
        // This form's score field carries the id schoolNameEn, as the 7.0 row checked below shows.
        host.step("type schoolNameEn 7.0");
        host.step("tap bt_save");
        assertEquals("保存成功", host.toast());
        host.step("tap addNewEducation");
        // The four pickers are confirmed with their preselected choices before the score is typed.
        for (String picker : new String[]{"languageType", "examinationSubjects", "level", "time"}) {
            host.step("tap " + picker);
            host.step("tap tv_confirm");
        }
        host.step("type schoolNameEn 100");
        host.step("tap bt_save");
        // The edited score is checked only after the second save has returned to the list.
        assertTrue(host.texts().contains("7.0"));
        // The new entry's row reads 100, its score, so the long press targets that text.
        host.step("longtap 100");
        host.step("tap tv_sure");
        assertFalse(host.texts().contains("100"));
        host.step("back");

        host.step("tap tv_honors_won_optional");
        // The honour row joins the Chinese and English names, so changing only the Chinese one
        // changes the first half of the label.
        host.step("tap 优秀员工 Employee of the Year");
        host.step("type honorName 杰出员工");
        host.step("tap bt_save");
        assertTrue(host.texts().contains("杰出员工 Employee of the Year"));
        host.step("tap addNewEducation");
        // Field id and text pairs, typed in order; only the time picker is set separately.
        String[][] honor = {{"honorName", "奖学金"}, {"honorNameEn", "Scholarship"}, {"authorityName", "海南大学"},
                {"authorityNameEn", "Hainan University"}, {"HonorDescribe", "一等奖学金"}, {"HonorDescribeEn", "First prize"}};
        for (String[] field : honor) {
            host.step("type " + field[0] + " " + field[1]);
        }
        host.step("tap time");
        host.step("tap tv_confirm");
        host.step("tap bt_save");
        host.step("longtap 奖学金 Scholarship");
        host.step("tap tv_sure");
        assertEquals("删除成功", host.toast());
        assertFalse(host.texts().contains("奖学金 Scholarship"));
        host.step("back");

        host.step("tap tv_training_certification_optional");
        host.step("tap 软件测试工程师 Software Tester");
        host.step("type certificationNameText 高级测试工程师");
        host.step("tap bt_save");
        assertTrue(host.texts().contains("高级测试工程师 Software Tester"));
        host.step("tap addNewEducation");
        // Same pattern as the honours form, and the list row is labelled by the certificate's
        // Chinese and English names.
        String[][] cert = {{"certificationNameText", "项目管理"}, {"certificationNameEnText", "PMP"}, {"issuingAgencyText", "项目管理协会"},
                {"issuingAgencyEnText", "PMI"}, {"introductionText", "项目管理认证"}, {"introductionEnText", "Project management"}};
        for (String[] field : cert) {
            host.step("type " + field[0] + " " + field[1]);
        }
        host.step("tap getTimeText");
        host.step("tap tv_confirm");
        host.step("tap bt_save");
        host.step("longtap 项目管理 PMP");
        host.step("tap tv_sure");
        assertEquals("删除成功", host.toast());
        assertFalse(host.texts().contains("项目管理 PMP"));
    }
}
