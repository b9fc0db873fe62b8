package com.example.totomohiro.hnstudy.ui.course.details.homework.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.example.totomohiro.hnstudy.ui.course.CourseTests;
import com.example.totomohiro.hnstudy.ui.course.details.CourseDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class HomeworkDetailsActivityTest {

    @Test
    public void answerWithImageIsSubmittedThenUpdated() throws Exception {
        Host host = CourseTests.signedIn();
        CourseTests.open(host, new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("courseId", 30001L).putExtra("title", "Java 程序设计"));
        host.step("tap 课程作业");
        assertTrue(host.texts().contains("未提交"));
        host.step("tap 作业一：Hello World");
        host.step("type et_answer System.out.println");
        host.step("tap btn_select_image");
        pickImage(host);
        assertTrue(host.texts().contains("已选择 1 张图片"));
        host.step("tap btn_submit");
        assertEquals("提交成功", host.toast());
        assertTrue(host.texts().contains("已提交"));

        host.step("tap 作业一：Hello World");
        assertTrue(host.texts().contains("System.out.println"));
        host.step("type et_answer println(\"hi\")");
        host.step("tap btn_submit");
        assertEquals("修改成功", host.toast());

        JsonObject answer = CourseTests.post(host, "homeworkanswer/info", "{\"homeworkAnswerId\":1}").getAsJsonObject();
        assertEquals("println(\"hi\")", answer.getAsJsonObject("answerDetail").get("content").getAsString());
        assertTrue(answer.get("answerUrl").getAsString().startsWith("upload/1-"));
        host.stop();
    }

    /**
     * Picks a picture in the system picker the image selector opened.
     */
    private static void pickImage(Host host) throws IOException, InterruptedException {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        Activity selector = host.activity();
        shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // the selector hands the picture back from a thread of its own
        for (int i = 0; i < 40 && host.activity() == selector; i++) {
            Thread.sleep(50);
            host.settle();
        }
    }
}
