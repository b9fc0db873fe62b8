/*
 * Drives the personal tab from presenter callbacks: onResume fires a set of requests when a
 * session exists, and each answer fills one part of the header or sets state that click handling
 * later reads. Two fields carry state from callbacks to clicks: the check-in flag and the bound
 * student. Clicks are routed by view id after a session check. A picked avatar comes back through
 * onActivityResult and is handed to the presenter for upload.
 */
package com.example.totomohiro.hnstudy.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.glide.ShowImageUtils;
import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.example.totomohiro.hnstudy.ui.message.list.MessageListActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.ApplyStudentActivity;
import com.example.totomohiro.hnstudy.ui.my.bindingclass.BinDingClassActivity;
import com.example.totomohiro.hnstudy.ui.my.certificate.list.MyCertificateListActivity;
import com.example.totomohiro.hnstudy.ui.my.contract.ElectronicContractActivity;
import com.example.totomohiro.hnstudy.ui.my.learning.data.LearningDataActivity;
import com.example.totomohiro.hnstudy.ui.my.major.MyMajorActivity;
import com.example.totomohiro.hnstudy.ui.my.myclass.MyClassActivity;
import com.example.totomohiro.hnstudy.ui.my.school.MySchoolActivity;
import com.example.totomohiro.hnstudy.ui.my.setting.about.AboutUsActivity;
import com.example.totomohiro.hnstudy.ui.my.setting.security.modify.phone.ChangePhoneNumberActivity;
import com.example.totomohiro.hnstudy.ui.my.setting.security.modify.pwd.PasswordModifyActivity;
import com.example.totomohiro.hnstudy.ui.my.setting.security.remove.RemoveAccountActivity;
import com.example.totomohiro.hnstudy.ui.my.share.MyShareListActivity;
import com.example.totomohiro.hnstudy.ui.my.signin.SignInActivity;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.study.AchievementInfoBean;
import com.yz.net.bean.study.signin.GetSignInStatusBean;
import com.yz.net.bean.user.GetUserInfoBean;
import com.yz.net.bean.user.Student;

import java.util.ArrayList;

/**
 * The mine tab: the user, the daily check-in, and a row for each screen of the personal area.
 * Everything is fetched again on each resume; signed out, the rows open the login screen.
 */
public class MineFragment extends BaseMVPFragment<MineContract.View, MinePresenter> implements MineContract.View, View.OnClickListener {

    /**
     * Request code for the image picker opened from the avatar; onActivityResult uploads only when
     * the result carries this code.
     */
    private static final int REQUEST_SELECT_HEAD = 101;

    private ImageView mIvHead;
    /**
     * Filled in initView and written by callbacks; onResume's signed-out branch puts each back to
     * a blank state except the unread badge, which getUnReadMsgNumber keeps driving.
     */
    private TextView mTvName, mTvClass, mTvAgent, mTvBind, mTvUnread, mTvLearnTime, mTvDailySign;
    /**
     * Read by the check-in tap; set only from the status answer and cleared on a signed-out
     * resume.
     */
    private boolean mSignedToday;
    /**
     * The bound student, for the contract row; null until student/info answers.
     */
    private Student mStudent;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {
        mIvHead = view.findViewById(R.id.iv_head);
        mTvName = view.findViewById(R.id.tv_name);
        mTvClass = view.findViewById(R.id.tv_class);
        mTvAgent = view.findViewById(R.id.tv_agent);
        mTvBind = view.findViewById(R.id.tv_bind_class);
        mTvUnread = view.findViewById(R.id.tv_unread);
        mTvLearnTime = view.findViewById(R.id.tv_total_learning_time);
        mTvDailySign = view.findViewById(R.id.tv_daily_sign);
        // A row reaches onClick only if its id is listed here.
        int[] ids = {R.id.iv_head, R.id.tv_name, R.id.tv_bind_class, R.id.tv_daily_sign, R.id.tv_contact_teacher,
                R.id.ll_message, R.id.tv_my_share, R.id.tv_attendance, R.id.tv_learning_data, R.id.tv_my_school,
                R.id.tv_my_major, R.id.tv_my_class, R.id.tv_my_certificate, R.id.tv_contract, R.id.tv_apply_student,
                R.id.tv_about_us, R.id.tv_change_phone, R.id.tv_change_password, R.id.tv_remove_account};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // With no presenter attached, nothing is requested and the views keep what they last
        // showed.
        if (mPresenter == null) {
            return;
        }
        // The unread count is fetched whether or not a session exists.
        mPresenter.getUnReadNumber();
        if (SpUtil.isSign()) {
            SharedPreferences user = SpUtil.getUser();
            // Class and agent names come straight from stored preferences; name, avatar, binding,
            // hours and check-in wait for the requests below.
            mTvClass.setText(user.getString("className", ""));
            mTvAgent.setText(SpUtil.getSp("agent").getString("name", ""));
            mPresenter.getInfo();
            mPresenter.isBind();
            // The agent lookup is keyed by the channel string that ChannelReaderUtil reads for
            // this package.
            mPresenter.getAgentInfo(ChannelReaderUtil.getChannel(activity));
            mPresenter.getAchievementInfo();
            mPresenter.getSignInStatus();
        } else {
            // Clearing both fields keeps a previous user's contract or check-in state from
            // outliving the sign-out.
            mStudent = null;
            mSignedToday = false;
            mTvName.setText("点击登录");
            mIvHead.setImageResource(R.drawable.ic_default_image);
            mTvClass.setText("");
            mTvAgent.setText("");
            mTvBind.setVisibility(View.GONE);
            mTvLearnTime.setText("");
            mTvDailySign.setText("签到");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tested before the session check, which is why About is the one row that opens without
        // login.
        if (id == R.id.tv_about_us) {
            startActivity(AboutUsActivity.class);
            return;
        }
        if (!SpUtil.isSign()) {
            startActivity(LoginActivity.class);
            return;
        }
        if (id == R.id.iv_head) {
            // Single selection capped at one image; the pick comes back under REQUEST_SELECT_HEAD.
            ISNav.getInstance().toListActivity(this, new ISListConfig.Builder().multiSelect(false).maxNum(1).build(), REQUEST_SELECT_HEAD);
        } else if (id == R.id.tv_bind_class) {
            startActivity(BinDingClassActivity.class);
        } else if (id == R.id.tv_daily_sign) {
            // The flag changes only in getSignStatusSuccess, so this choice follows the last
            // status answer.
            if (mSignedToday) {
                ToastUtil.show("今天已签到");
            } else {
                mPresenter.signIn();
            }
        } else if (id == R.id.tv_contact_teacher) {
            // The teacher contact is read from stored user preferences; when it is missing, the
            // fixed no-contact text shows in a single-button dialog.
            String teacher = SpUtil.getUser().getString("teacher", "");
            new WarnDialog(activity, TextUtils.isEmpty(teacher) ? "暂无老师联系方式" : "联系老师：" + teacher).showSingle().show();
        } else if (id == R.id.ll_message) {
            startActivity(MessageListActivity.class);
        } else if (id == R.id.tv_my_share) {
            startActivity(MyShareListActivity.class);
        } else if (id == R.id.tv_attendance) {
            startActivity(SignInActivity.class);
        } else if (id == R.id.tv_learning_data) {
            startActivity(LearningDataActivity.class);
        } else if (id == R.id.tv_my_school) {
            startActivity(MySchoolActivity.class);
        } else if (id == R.id.tv_my_major) {
            startActivity(MyMajorActivity.class);
        } else if (id == R.id.tv_my_class) {
            startActivity(MyClassActivity.class);
        } else if (id == R.id.tv_my_certificate) {
            startActivity(MyCertificateListActivity.class);
        } else if (id == R.id.tv_contract) {
            // Needs getInfoBindSuccess to have delivered a student with a contract PDF; otherwise
            // only a toast shows.
            if (mStudent == null || TextUtils.isEmpty(mStudent.getContractPdf())) {
                ToastUtil.show("暂无电子合同");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("contractPdf", mStudent.getContractPdf());
                // isSign is the int from Student, passed on unchanged.
                bundle.putInt("isSign", mStudent.isSign());
                startActivity(bundle, ElectronicContractActivity.class);
            }
        } else if (id == R.id.tv_apply_student) {
            startActivity(ApplyStudentActivity.class);
        } else if (id == R.id.tv_change_phone) {
            startActivity(ChangePhoneNumberActivity.class);
        } else if (id == R.id.tv_change_password) {
            startActivity(PasswordModifyActivity.class);
        } else if (id == R.id.tv_remove_account) {
            startActivity(RemoveAccountActivity.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must hold; a different code, a cancelled pick, no intent or no presenter
        // means no upload.
        if (requestCode == REQUEST_SELECT_HEAD && resultCode == Activity.RESULT_OK && data != null && mPresenter != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(ISListActivity.INTENT_RESULT);
            if (paths != null && !paths.isEmpty()) {
                // Only the first path is used, matching the one-image limit set when the picker
                // opened.
                mPresenter.uploadImg(paths.get(0));
            }
        }
    }

    @Override
    public void getUnReadMsgNumber(String num) {
        mTvUnread.setText(num);
        // Only the exact string "0" hides the badge; "3" shows it, and so would "00".
        mTvUnread.setVisibility("0".equals(num) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getInfoBindSuccess(Student student) {
        // Assigned even when null, so a null answer makes the contract row fall back to its toast.
        mStudent = student;
        // For a null student nothing is written, so earlier stored values stay.
        if (student != null) {
            // The screens of the personal area read these: the class switch, the certificate.
            SpUtil.getUser().edit()
                    .putLong("studentId", student.getStudentId())
                    .putString("name", student.getStudentName())
                    .putString("birth", student.getBirth())
                    .apply();
        }
    }

    @Override
    public void getInfoBindError(String msg) {

    }

    @Override
    public void getInfoSuccess(GetUserInfoBean info) {
        // Name and avatar keep what was shown until this answers; a null info changes nothing.
        if (info != null) {
            mTvName.setText(info.getUsername());
            ShowImageUtils.showImageView(activity, info.getHeadPic(), mIvHead);
        }
    }

    @Override
    public void getInfoError(String msg) {

    }

    @Override
    public void isBind(NetWorkBody<String> body) {
        // Bound means a success code and data "1" together; any other code or data shows the bind
        // row.
        boolean bound = body.getCode() == NetWorkRequest.SUCCESS_CODE && "1".equals(body.getData());
        mTvBind.setVisibility(bound ? View.GONE : View.VISIBLE);
        // The student record is requested only after binding is confirmed here.
        if (bound && mPresenter != null) {
            mPresenter.getInfoBind();
        }
    }

    @Override
    public void modifyUserInfoSuccess(NetWorkBody<String> body, String headPic) {
        // Shows the path passed with the callback; the body is not read.
        ShowImageUtils.showImageView(activity, headPic, mIvHead);
    }

    @Override
    public void getAchievementInfoSuccess(AchievementInfoBean infoBean) {
        if (infoBean != null) {
            long time = infoBean.getTotalLearnTime();
            // Example: 3600000 is not greater than the limit, so it shows 小于1; 7200000 shows
            // whatever DateTimeUtils.millisToHours returns. Either fills the hours string
            // resource.
            mTvLearnTime.setText(getString(R.string.total_learning_time_colon_s_hours, time > 3600000L ? "" + DateTimeUtils.millisToHours(time) : "小于1"));
        }
    }

    @Override
    public void getAchievementInfoError(String msg) {

    }

    @Override
    public void getSignStatusSuccess(GetSignInStatusBean statusBean) {
        // A null answer counts as not checked in.
        mSignedToday = statusBean != null && statusBean.isSign() == 1;
        // getSignDays is reached only when mSignedToday holds, which already needs a non-null
        // bean.
        mTvDailySign.setText(mSignedToday ? "已签到 " + statusBean.getSignDays() + " 天" : "签到");
    }

    @Override
    public void signInSuccess() {
        ToastUtil.show("签到成功");
        if (mPresenter != null) {
            // The status is refetched instead of setting the flag here, so the text and day count
            // come from the server's answer.
            mPresenter.getSignInStatus();
        }
    }

    @Override
    public void signInError() {
        ToastUtil.show("签到失败");
    }
}
