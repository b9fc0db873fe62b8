/*
 * Shows a course completion certificate, filled from intent extras and the stored user profile,
 * and saves the certificate layout as a PNG on request. initView binds the text views and calls
 * BaseUtil.requestPermissions. initData then fills the views. A click on the save button renders
 * certLayout to a file.
 */
package com.example.totomohiro.hnstudy.ui.my.certificate.detail;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.yz.base.BaseActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;

public class CertificateActivity extends BaseActivity implements View.OnClickListener {
    private TextView courseNameText,nameText,birthTimeText,lastTimeText,nameText2,mTvFinishCourseName;
    private LinearLayout certLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarBackgroundWhite();
        findViewById(R.id.bt_save).setOnClickListener(this);
        courseNameText=findViewById(R.id.courseNameText);
        nameText=findViewById(R.id.nameText);
        birthTimeText=findViewById(R.id.birthTimeText);
        lastTimeText=findViewById(R.id.lastTimeText);
        nameText2=findViewById(R.id.nameText2);
        mTvFinishCourseName=findViewById(R.id.tv_finish_course_name);

        certLayout = findViewById(R.id.certLayout);

        BaseUtil.requestPermissions();

    }

    @Override
    protected void initData() {
        // These are the defaults when the activity starts without extras. lastTime 0 goes to the
        // date formatter. A null courseName leaves the title view empty, and the banner line ends
        // with the text null.
        long lastTime = 0;
        String courseName = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lastTime = bundle.getLong("lastTime", 0);
            courseName = bundle.getString("courseName");
        }
        // Name and birth fall back to the getString default when the profile lacks those keys.
        SharedPreferences preferences = SpUtil.getUser();
        String name = preferences.getString("name", "");
        String birth = preferences.getString("birth", "");
        courseNameText.setText(courseName);
        mTvFinishCourseName.setText("恭喜您完成了 " + courseName);
        nameText.setText("This course certification is awarded to " + name);
        birthTimeText.setText("Born on " + birth);
        lastTimeText.setText("Done at Brest (France)this course on " + DateTimeUtils.timeFormat("yyyy-MM-dd", lastTime));
        nameText2.setText("Holder:" + name);
    }

    @Override
    protected String setTitle() {
        return "结课证书";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certificate;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_save) {
            // The file name is the current time in milliseconds, so each save writes a new PNG at
            // the storage root. Any exception from saving is caught and reported as a failure
            // toast.
            try {
                //保存View内容，传入View以及保存路径 (the shared storage root, "/sdcard" on a device)
                Utils.saveView(activity, certLayout, Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".png");
                ToastUtil.show("保存成功");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("保存失败");
            }
        }
    }
}
