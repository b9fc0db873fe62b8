/*
 * Checks the personal and other-information forms of the student application under Robolectric
 * against the server's student record. Basic info loads the stored record, then changes the name
 * and three pickers, one of them a three-level live-city picker, and saves by update. Other info
 * downloads a document, then saves the contacts and working life. A new user's save is made to
 * fail at the bind call. A last test clicks the birth-city popup's three lists directly to show
 * that choosing another province clears the earlier city and county.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;
import com.example.totomohiro.hnstudy.ui.my.apply.ApplyStudentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Basic info shows the stored record with its dict labels and saves changes by update,
     * the live city picked level by level.
     */
    @Test
    public void basicInfoUpdatesTheRecord() throws Exception {
        host = SignedIn.open("13800000001", "123456", new Intent(RuntimeEnvironment.getApplication(), ApplyStudentActivity.class));
        host.step("tap tv_personal_information");
        assertTrue(host.texts().contains("110101200001011234"));
        assertTrue(host.texts().contains("软件工程"));
        host.step("type studentNameText 张三丰");
        // The live-city picker needs one confirm per level: this loop gives the first, and the two
        // lines after it give the rest.
        for (String picker : new String[]{"countryText", "educationText", "liveCityText"}) {
            host.step("tap " + picker);
            host.step("tap tv_confirm");
        }
        host.step("tap tv_confirm");
        host.step("tap tv_confirm");
        // The chosen province, city and county labels are shown joined with no separator.
        assertTrue(host.texts().contains("北京市北京市辖区东城区"));
        host.step("tap bt_save");
        assertEquals("保存成功", host.toast());
        assertTrue(host.activity() instanceof ApplyStudentActivity);
        JSONObject student = SignedIn.get(host, "haip-biz/student/info").getJSONObject("data");
        assertEquals("张三丰", student.getString("studentName"));
        assertEquals("CN", student.getString("country"));
        // The city is saved as a JSON array of the three level codes, province first, each code
        // extending the one before it (11, 1101, 110101).
        assertEquals("[\"11\",\"1101\",\"110101\"]", student.getString("liveCity"));
        // The joined label is saved beside the codes.
        assertEquals("北京市北京市辖区东城区", student.getString("liveCityText"));
    }

    /**
     * Other info loads the record, downloads a document, and saves contacts and working
     * life by update.
     */
    @Test
    public void otherInfoDownloadsAndSaves() throws Exception {
        host = SignedIn.open("13800000001", "123456", new Intent(RuntimeEnvironment.getApplication(), ApplyStudentActivity.class));
        host.step("tap tv_other_information_optional");
        assertTrue(host.texts().contains("zhangsan@example.com"));
        // The motivation letter field is a download target, marked by its hint, not a text input.
        assertEquals("点击下载预览", String.valueOf(((android.widget.TextView) host.find("motivationLetterText")).getHint()));
        host.step("tap motivationLetterText");
        assertEquals("下载成功", host.toast());
        host.step("type urgentContactName 张父");
        host.step("type urgentContactNameEn Zhang");
        host.step("type urgentContactRelationship 父子");
        host.step("type urgentContactRelationshipEn Father");
        host.step("type urgentContactMobile 13900000000");
        host.step("type urgentContactEmail father@example.com");
        // Working life is a picker, and confirming its preselected option stores 1, as checked
        // below.
        host.step("tap spinnerWorkingLife");
        host.step("tap tv_confirm");
        host.step("type industryText 互联网");
        host.step("type industryEnText Internet");
        host.step("type positionText 工程师");
        host.step("type positionEnText Engineer");
        host.step("tap bt_save");
        assertEquals("保存成功", host.toast());
        assertTrue(host.activity() instanceof ApplyStudentActivity);
        JSONObject student = SignedIn.get(host, "haip-biz/student/info").getJSONObject("data");
        assertEquals("张父", student.getString("urgentContact"));
        // The English contact name is stored as urgentContactSurname.
        assertEquals("Zhang", student.getString("urgentContactSurname"));
        assertEquals("1", student.getString("workingLife"));
    }

    /**
     * A new record whose binding fails is not reported as saved: the server's message shows and
     * the form stays.
     */
    @Test
    public void aFailedBindIsNotShownAsSaved() throws Exception {
        // Opened directly on the form for the account without a student record, so saving has to
        // create a record and bind it.
        host = SignedIn.open("13800000002", "abc12345", new Intent(RuntimeEnvironment.getApplication(), InputPersonalInfoActivity.class));
        host.step("type studentNameText 李四");
        host.step("type idCardText 460100199001011234");
        host.step("type mobileText 13800000002");
        for (String picker : new String[]{"countryText", "educationText", "majorText"}) {
            host.step("tap " + picker);
            host.step("tap tv_confirm");
        }
        StubServer.Handler bind = host.server().handler("haip-biz/user-student/bind");
        host.server().route("haip-biz/user-student/bind", r -> {
            throw new StubServer.ApiError(4000, "绑定失败");
        });
        try {
            host.step("tap bt_save");
        } finally {
            host.server().route("haip-biz/user-student/bind", bind);
        }
        // The bind error's message reaches the toast and the form stays, so no saved message
        // replaced it.
        assertEquals("绑定失败", host.toast());
        assertTrue(host.activity() instanceof InputPersonalInfoActivity);
    }

    /**
     * Another province drops the city and county picked before it: Dongcheng is not kept for
     * Sanya, which has no counties.
     */
    @Test
    public void anotherProvinceDropsTheEarlierCityAndCounty() throws Exception {
        host = SignedIn.open("13800000001", "123456", new Intent(RuntimeEnvironment.getApplication(), InputPersonalOtherInfoActivity.class));
        host.step("tap selectBornCity");
        // The popup is not part of the activity's view tree, so it is reached through
        // Robolectric's latest popup window, and its lists are clicked by id.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // List id and position pairs: first province, city and county, then the second province
        // and its second city.
        int[][] picks = {{R.id.listProvince, 0}, {R.id.listCity, 0}, {R.id.listCounty, 0}, {R.id.listProvince, 1}, {R.id.listCity, 1}};
        for (int[] pick : picks) {
            ((ListView) popup.findViewById(pick[0])).performItemClick(null, pick[1], 0);
            // Settles after each click so the next list is refilled before it is clicked.
            host.settle();
        }
        popup.findViewById(R.id.determine).performClick();
        // Only province and city remain in the label; the county picked under the first province
        // is dropped.
        assertEquals("海南省三亚市", ((TextView) host.find("selectBornCity")).getText().toString());
    }
}
