/*
 * Follows one homework from the course details screen: it opens the homework tab, writes an
 * answer, attaches a picked image, submits, then reopens the homework to edit and resubmit it. The
 * first submit must toast success and flip the row from unsubmitted to submitted. The second must
 * toast the update message. The server record then holds the edited text and an uploaded file
 * path.
 */
package com.example.totomohiro.hnstudy.ui.course.details.homework.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.course.details.CourseDetailsActivity;
import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class HomeworkDetailsActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void answerWithImageIsSubmittedThenUpdated() throws Exception {
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("courseId", 30001L).putExtra("title", "Java 程序设计"));
        host.step("tap 课程作业");
        assertTrue(host.texts().contains("未提交"));
        host.step("tap 作业一：Hello World");
        host.step("type et_answer System.out.println");
        host.step("tap btn_select_image");
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.png");
        // A few bytes are enough here; the steps only need a file path to pick, and the screen
        // only reports how many images were chosen.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        host.step("pick " + png);
        assertTrue(host.texts().contains("已选择 1 张图片"));
        host.step("tap btn_submit");
        assertEquals("提交成功", host.toast());
        assertTrue(host.texts().contains("已提交"));

        // Reopening a submitted homework loads the earlier answer into the field, which is checked
        // before the new text is typed.
        host.step("tap 作业一：Hello World");
        assertTrue(host.texts().contains("System.out.println"));
        host.step("type et_answer println(\"hi\")");
        host.step("tap btn_submit");
        assertEquals("修改成功", host.toast());

        // Reads answer 1 back from the server to check what was saved rather than what the screen
        // shows.
        JSONObject answer = SignedIn.post(host, "haip-biz/homeworkanswer/info", "{\"homeworkAnswerId\":1}").getJSONObject("data");
        assertEquals("println(\"hi\")", answer.getJSONObject("answerDetail").getString("content"));
        // answerUrl must start with upload/1-, which shows the picked image was uploaded and
        // linked to the saved answer.
        assertTrue(answer.getString("answerUrl").startsWith("upload/1-"));
    }
}
