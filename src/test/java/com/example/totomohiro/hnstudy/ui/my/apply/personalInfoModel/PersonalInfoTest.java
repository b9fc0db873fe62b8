package com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.totomohiro.hnstudy.ui.my.apply.ApplyStudentActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.ApplyTestHost;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /**
     * Job 2: basic info shows the stored record with its dict labels and saves changes by update,
     * the live city picked level by level.
     */
    @Test
    public void basicInfoUpdatesTheRecord() throws Exception {
        Host host = ApplyTestHost.hub("13800000001", "123456");
        host.step("tap tv_personal_information");
        assertTrue(host.texts().contains("110101200001011234"));
        assertTrue(host.texts().contains("软件工程"));
        host.step("type studentNameText 张三丰");
        for (String picker : new String[]{"countryText", "educationText", "liveCityText"}) {
            host.step("tap " + picker);
            host.step("tap tv_confirm");
        }
        host.step("tap tv_confirm");
        host.step("tap tv_confirm");
        assertTrue(host.texts().contains("北京市北京市辖区东城区"));
        host.step("tap bt_save");
        assertEquals("保存成功", host.toast());
        assertTrue(host.activity() instanceof ApplyStudentActivity);
        JsonObject student = ApplyTestHost.student(host);
        assertEquals("张三丰", student.get("studentName").getAsString());
        assertEquals("CN", student.get("country").getAsString());
        assertEquals("[\"11\",\"1101\",\"110101\"]", student.get("liveCity").getAsString());
        assertEquals("北京市北京市辖区东城区", student.get("liveCityText").getAsString());
        host.stop();
    }

    /**
     * Job 3: other info loads the record, downloads a document, and saves contacts and working
     * life by update.
     */
    @Test
    public void otherInfoDownloadsAndSaves() throws Exception {
        Host host = ApplyTestHost.hub("13800000001", "123456");
        host.step("tap tv_other_information_optional");
        assertTrue(host.texts().contains("zhangsan@example.com"));
        assertEquals("点击下载预览", String.valueOf(((android.widget.TextView) host.find("motivationLetterText")).getHint()));
        host.step("tap motivationLetterText");
        Thread.sleep(300);
        host.settle();
        assertEquals("下载成功", host.toast());
        host.step("type urgentContactName 张父");
        host.step("type urgentContactNameEn Zhang");
        host.step("type urgentContactRelationship 父子");
        host.step("type urgentContactRelationshipEn Father");
        host.step("type urgentContactMobile 13900000000");
        host.step("type urgentContactEmail father@example.com");
        host.step("tap spinnerWorkingLife");
        host.step("tap tv_confirm");
        host.step("type industryText 互联网");
        host.step("type industryEnText Internet");
        host.step("type positionText 工程师");
        host.step("type positionEnText Engineer");
        host.step("tap bt_save");
        assertEquals("保存成功", host.toast());
        assertTrue(host.activity() instanceof ApplyStudentActivity);
        JsonObject student = ApplyTestHost.student(host);
        assertEquals("张父", student.get("urgentContact").getAsString());
        assertEquals("Zhang", student.get("urgentContactSurname").getAsString());
        assertEquals("1", student.get("workingLife").getAsString());
        host.stop();
    }
}
