/*
 * Shows one course, identified by courseId from the launching intent: banner, title, start time,
 * focus count, professor and an HTML detail page. Details load through the presenter behind a
 * loading dialog. Success fills the views; an error shows a toast and closes the screen. liveBtn
 * lets a signed-in user set focus on the course, after which the details are fetched again so the
 * button and the count update. Signed-out users are sent to the login screen instead.
 */
package com.example.totomohiro.hnstudy.ui.live.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.glide.ShowImageUtils;
import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.course.Course;

/**
 * @Describe 直播详情
 */
public class LiveDetailsActivity extends BaseMVPActivity<LiveDetailsContract.View, LiveDetailsPresenter> implements LiveDetailsContract.View, View.OnClickListener {

    /**
     * Stays 0 when the launching intent carries no "courseId" extra, because getLong defaults to
     * 0.
     */
    private long courseId;
    private Button liveBtn;
    private ImageView liveBanner;
    private TextView titleText, timeText, numText, teacherNameText, teacherDesc;
    private WebView webView;
    private ProgressLoadingDialog mDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_details;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.returnBtn).setOnClickListener(this);
        liveBtn = findViewById(R.id.liveBtn);
        liveBtn.setOnClickListener(this);
        liveBanner = findViewById(R.id.liveBanner);
        titleText = findViewById(R.id.titleText);
        timeText = findViewById(R.id.timeText);
        numText = findViewById(R.id.numText);
        teacherNameText = findViewById(R.id.teacherNameText);
        teacherDesc = findViewById(R.id.teacherDesc);
        webView = findViewById(R.id.web_view);
        mDialog = new ProgressLoadingDialog(activity);
        //webView基本设置
        Utils.setLoadDataWebViewSetting(activity, webView);
    }

    @Override
    protected void getBundle(Intent intent) {
        Bundle extras = intent.getExtras();
        if (null != extras) {
            courseId = extras.getLong("courseId");
        }
    }

    @Override
    protected void initData() {
        KLog.e("courseId=" + courseId);
        if (null != mPresenter) {
            mPresenter.getDetails(courseId);
            // The dialog is shown only when a request is actually sent; both detail callbacks
            // dismiss it.
            mDialog.show();
        }
    }

    @Override
    public void onDetailsSuccess(Course course) {
        mDialog.dismiss();
        if (null != course) {
            teacherDesc.setText(course.getProfessorDesc());
            teacherNameText.setText(course.getProfessor());
            numText.setText(String.valueOf(course.getFocus()));
            // beginTime is formatted through DateTimeUtils with a year-month-day hour:minute
            // pattern.
            timeText.setText(DateTimeUtils.timeFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm", course.getBeginTime()));
            titleText.setText(course.getCourseTitle());
            ShowImageUtils.showImageView(activity, course.getCourseCoverUrl(), liveBanner);
            // An isFocus of 0 shows the button; any other value hides it, so an already focused
            // course offers no button.
            liveBtn.setVisibility(course.getIsFocus() == 0 ? View.VISIBLE : View.GONE);
            //网页详情
            BaseUtil.loadDataWithBaseURL(webView, course.getCourseDetail());
        }
    }

    @Override
    public void onDetailsError(String message) {
        mDialog.dismiss();
        ToastUtil.show(message);
        // The screen closes on a failed load, since it has nothing to show.
        finish();
    }

    @Override
    public void onFocusSuccess(NetWorkBody<String> response) {
        ToastUtil.show(response.getMessage());
        if (null != mPresenter) {
            // The details are fetched again so isFocus and the focus count reflect the new state.
            mPresenter.getDetails(courseId);
            mDialog.show();
        }
    }

    @Override
    public void onFocusError(String message) {
        ToastUtil.show(message);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.returnBtn) {
            finish();
        } else if (id == R.id.liveBtn) {
            // Setting focus needs a signed-in user; otherwise no request is made.
            if (SpUtil.isSign()) {
                if (null != mPresenter) {
                    mPresenter.setFocus(courseId);
                }
            } else {
                startActivity(LoginActivity.class);
            }
        }
    }
}
