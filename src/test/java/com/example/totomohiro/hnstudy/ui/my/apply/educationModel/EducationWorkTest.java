/*
 * Covers the education and work-experience lists of the student application under Robolectric. The
 * first test opens each list and adds an entry. It edits a seeded entry by tapping it and deletes
 * by long press plus confirmation, matching rows by their labels, which join school and major or
 * company and position. The second test routes the insert and update endpoints to a failing
 * handler and checks that both an edit and a new entry keep the form open with the server's
 * message. addEducation is shared, so both tests submit the same complete form.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.educationModel;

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
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EducationWorkTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Education and work entries are listed, added, edited and deleted.
     */
    @Test
    public void educationAndWorkAreListedAddedEditedAndDeleted() throws Exception {
        host = SignedIn.open("13800000001", "123456", new Intent(RuntimeEnvironment.getApplication(), ApplyStudentActivity.class));
        host.step("tap tv_educational_background_optional");
        // The seeded record for this account shows as a row joining school and major.
        assertTrue(host.texts().contains("海南中学 理科"));
        addEducation();
        assertEquals("保存成功", host.toast());
        assertTrue(host.texts().contains("海南大学 软件工程"));
        host.step("tap 海南中学 理科");
        // Tapping a row opens it for editing with its stored fields loaded, such as the education
        // level label.
        assertEquals("高中", ((android.widget.TextView) host.find("educationText")).getText().toString());
        host.step("type schoolName 海口中学");
        host.step("tap bt_save");
        assertTrue(host.texts().contains("海口中学 理科"));
        // Deleting needs a long press and then the confirm button of the dialog.
        host.step("longtap 海口中学 理科");
        host.step("tap tv_sure");
        assertEquals("删除成功", host.toast());
        assertFalse(host.texts().contains("海口中学 理科"));
        // Back returns to the hub so the work list can be opened from it.
        host.step("back");

        host.step("tap tv_work_experience_optional");
        host.step("tap 海口软件公司 测试工程师");
        assertEquals("互联网", ((android.widget.TextView) host.find("industryText")).getText().toString());
        host.step("type workPosition 开发工程师");
        host.step("tap bt_save");
        assertTrue(host.texts().contains("海口软件公司 开发工程师"));
        // The work list uses the addNewEducation id for its add button.
        host.step("tap addNewEducation");
        host.step("type companyName 三亚旅游公司");
        host.step("type companyNameEn Sanya Travel");
        host.step("type workPosition 导游");
        host.step("type workPositionEn Guide");
        for (String picker : new String[]{"industryText", "beginTime", "endTime"}) {
            host.step("tap " + picker);
            host.step("tap tv_confirm");
        }
        host.step("tap bt_save");
        host.step("longtap 三亚旅游公司 导游");
        host.step("tap tv_sure");
        assertEquals("删除成功", host.toast());
        // Of the two work rows, only the edited one ends with 工程师, so a count of 1 means it
        // remains and the new row is gone.
        assertEquals(1, host.texts().stream().filter(t -> t.endsWith("工程师")).count());
    }

    /**
     * A failed insert or update shows the server's message and keeps the form open with its edits.
     */
    @Test
    public void aFailedSaveKeepsTheForm() throws Exception {
        host = SignedIn.open("13800000001", "123456", new Intent(RuntimeEnvironment.getApplication(), ApplyStudentActivity.class));
        host.step("tap tv_educational_background_optional");
        // Both original handlers are kept so the finally block can put them back.
        StubServer.Handler insert = host.server().handler("haip-biz/student-education/insert");
        StubServer.Handler update = host.server().handler("haip-biz/student-education/update");
        // Every call fails with the same message, whether it is an insert or an update.
        StubServer.Handler fail = r -> {
            throw new StubServer.ApiError(5000, "保存失败");
        };
        host.server().route("haip-biz/student-education/insert", fail);
        host.server().route("haip-biz/student-education/update", fail);
        try {
            host.step("tap 海南中学 理科");
            host.step("type schoolName 海口中学");
            host.step("tap bt_save");
            assertEquals("保存失败", host.toast());
            assertTrue(host.activity() instanceof AddEducationActivity);
            // Back leaves the failed edit, so the add button on the list can be reached again.
            host.step("back");
            addEducation();
            assertEquals("保存失败", host.toast());
            assertTrue(host.activity() instanceof AddEducationActivity);
        } finally {
            host.server().route("haip-biz/student-education/insert", insert);
            host.server().route("haip-biz/student-education/update", update);
        }
    }

    /**
     * Adds a new education with every required field filled in, and saves it.
     */
    private void addEducation() {
        // Fills every required field, and the three pickers are confirmed with whatever they
        // preselect.
        host.step("tap addNewEducation");
        host.step("type schoolName 海南大学");
        host.step("type schoolNameEn Hainan University");
        host.step("type majorName 软件工程");
        host.step("type majorNameEn Software Engineering");
        for (String picker : new String[]{"educationText", "beginTime", "endTime"}) {
            host.step("tap " + picker);
            host.step("tap tv_confirm");
        }
        host.step("tap bt_save");
    }
}
