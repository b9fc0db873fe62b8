package com.example.totomohiro.hnstudy.ui.my.apply.declare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.totomohiro.hnstudy.ui.my.apply.ApplyStudentActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.ApplyTestHost;
import com.google.gson.JsonObject;
import com.yz.base.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class IDeclareActivityTest {

    /**
     * Job 7: sign (Chinese, then pinyin), date and save the declaration; submit lists what is
     * missing, and once nothing is, shows the server's message.
     */
    @Test
    public void declarationIsSignedSavedAndSubmitted() throws Exception {
        Host host = ApplyTestHost.hub("13800000001", "123456");
        host.step("tap tv_i_declare");
        assertTrue(host.texts().contains("2023年09月06日"));
        host.step("tap 重新签字");
        ApplyTestHost.sign(host);
        assertEquals("拼音签字板", ((android.widget.TextView) host.find("title")).getText().toString());
        ApplyTestHost.sign(host);
        assertTrue(host.activity() instanceof IDeclareActivity);
        host.step("tap dateEdit");
        host.step("tap tv_confirm");
        host.step("tap bt_save");
        assertEquals("保存成功", host.toast());
        JsonObject student = ApplyTestHost.student(host);
        assertTrue(student.get("declarantEn").getAsString().startsWith("upload/"));
        assertTrue(student.get("statementDate").getAsLong() > 1694000000000L);

        Thread.sleep(1600); // the hub drops a second tap on one view within 1.5 s
        host.step("tap tv_i_declare");
        host.step("tap submitStudentBtn");
        assertTrue(host.texts().contains("身份证正面"));
        assertTrue(host.texts().contains("未填写"));
        assertTrue(SpUtil.getSp("apply").getBoolean("isSubmit", false));
        host.step("tap 我知道了");
        ApplyTestHost.post(host, "haip-biz/student/update", "{\"idCardFront\":\"a.png\",\"idCardOther\":\"b.png\","
                + "\"studentPic\":\"c.png\",\"urgentContact\":\"张父\",\"urgentContactMobile\":\"13900000000\"}");
        host.step("tap submitStudentBtn");
        assertTrue(host.texts().contains("申请资料已提交，请等待审核"));
        host.step("tap 关闭");
        assertTrue(host.activity() instanceof ApplyStudentActivity);
        host.stop();
    }
}
