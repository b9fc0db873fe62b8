/*
 * The student-declaration screen. On load it asks the presenter for the student record and shows
 * the stored Chinese and pinyin signature images and the statement date. The sign button opens
 * AutographActivity without extras, so the pad runs as type 0 and returns both URLs here. Save
 * sends the id, both signatures and the chosen date through the presenter, and closes on success.
 * Submit calls a check endpoint whose response code picks either a warning dialog that closes the
 * screen or a dialog listing the check results. Only a few of the InputStudentInfoView callbacks
 * do anything here.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.declare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.glide.ShowImageUtils;
import com.example.totomohiro.hnstudy.ui.my.apply.autograph.AutographActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel.InputStudentInfoInteractor;
import com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel.InputStudentInfoView;
import com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel.InputStudentPersenter;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.Dict;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.CheckInfoBean;
import com.yz.net.bean.city.CityBean;
import com.yz.net.bean.user.Student;
import com.yz.net.callback.NetWorkCallBack;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员声明
 */
public class IDeclareActivity extends BaseActivity implements InputStudentInfoView, View.OnClickListener {

    /**
     * Shown only while the submit check request runs, and dismissed in both of its callbacks.
     */
    private ProgressLoadingDialog mDialog;
    private InputStudentPersenter inputStudentPersenter;
    private TextView reSign;
    private ImageView autographImg;
    private ImageView autographImgEn;
    private TextView dateEdit;
    private TimePickerView mTimePickerView;
    /**
     * Taken from the launching extras; it stays null when the screen is started without extras.
     */
    private String studentId;
    /**
     * declarantEn and declarant come either from the stored record or from the pad's result, and
     * save requires both.
     */
    private String declarantEn;
    private String declarant;

    @Override
    protected String setTitle() {
        return "学员声明";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_i_declare;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mDialog = new ProgressLoadingDialog(activity);

        findViewById(R.id.bt_save).setOnClickListener(this);
        findViewById(R.id.submitStudentBtn).setOnClickListener(this);
        dateEdit = findViewById(R.id.dateEdit);
        dateEdit.setOnClickListener(this);
        reSign = findViewById(R.id.reSign);
        reSign.setOnClickListener(this);
        autographImg = findViewById(R.id.autographImg);
        autographImgEn = findViewById(R.id.autographImgEn);
    }

    @Override
    protected void initData() {

        inputStudentPersenter = new InputStudentPersenter(new InputStudentInfoInteractor(), this);
        // The answer arrives asynchronously in getStudentInfoSuccess. getStudentInfoError is a
        // no-op, so a failed load leaves every field empty.
        inputStudentPersenter.getStudentInfo();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            studentId = extras.getString("studentId");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reSign) {
            // Request code 100 is matched in onActivityResult.
            startActivityForResult(new Intent(activity, AutographActivity.class), 100);
        } else if (id == R.id.dateEdit) {
            // The picker is built on the first tap and reused. Its layout listeners read the
            // field, which is assigned by the time they run.
            if (mTimePickerView == null) {
                mTimePickerView = new TimePickerBuilder(activity, (date, v1) -> {//选中事件回调
                    // The chosen date is stored as formatted text in the same pattern used for the
                    // stored date, and save sends that text as statementDate.
                    dateEdit.setText(DateTimeUtils.dateToTime("yyyy年MM月dd日", date));
                })
                        .setType(new boolean[]{true, true, true, false, false, false}) // 默认只显示 年月日
                        .setLabel("年", "月", "日", "", "", "")
                        .setRangDate(DateTimeUtils.getStarTime(), DateTimeUtils.getEndTime())//起始终止年月日设定
                        .setLayoutRes(R.layout.pickerview_time_custom, v12 -> {
                            TextView title = v12.findViewById(R.id.tv_title);
                            title.setText("声明日期");
                            v12.findViewById(R.id.iv_close).setOnClickListener(v1 -> mTimePickerView.dismiss());
                            // Confirm hands the picked date to the selection callback above and
                            // closes the picker; the close icon only dismisses it.
                            v12.findViewById(R.id.tv_confirm).setOnClickListener(v13 -> {
                                mTimePickerView.returnData();
                                mTimePickerView.dismiss();
                            });
                        })
                        .build();
            }
            // Every opening starts the wheels at today's date, not at the date already shown.
            mTimePickerView.setDate(Calendar.getInstance());
            mTimePickerView.show();
        } else if (id == R.id.bt_save) {
            try {
                String date = BaseUtil.getText(dateEdit);
                // Both signature URLs and a date are required; any one missing stops the save with
                // a toast.
                if (TextUtils.isEmpty(declarant) || TextUtils.isEmpty(declarantEn) || TextUtils.isEmpty(date)) {
                    ToastUtil.show("请填写申明人和日期");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("studentId", studentId);
                jsonObject.put("declarant", declarant);
                jsonObject.put("declarantEn", declarantEn);
                jsonObject.put("statementDate", date);
                // The result comes back through onUpdateSuccess or onUpdateError.
                inputStudentPersenter.updataStudentInfo(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.submitStudentBtn) {
            //提交
            mDialog.show();
            // studentId is sent in the query string, and the body is null.
            NetWorkRequest.getInstance().postMap2000("https://service.example/haip-biz/student/checkInfo?studentId=" + studentId, null, new NetWorkCallBack<List<CheckInfoBean>>() {

                @Override
                public void onSuccess(NetWorkBody<List<CheckInfoBean>> netWorkBody) {
                    mDialog.dismiss();
                    // SUCCESS_CODE shows the server message in a dialog whose button closes the
                    // screen. Code 2000 lists the returned check items in DeclareDialog. Any other
                    // code is only shown as a toast.
                    if (netWorkBody.getCode() == NetWorkRequest.SUCCESS_CODE) {
                        new WarnDialog(activity, netWorkBody.getMessage())
                                .rightText("关闭", () -> {
                                    finish();
                                })
                                .show();
                    } else if (netWorkBody.getCode() == 2000) {
                        new DeclareDialog(activity, netWorkBody.getData()).show();
                        // Marks the application as submitted in the "apply" preferences under
                        // isSubmit.
                        SpUtil.getEditor("apply").putBoolean("isSubmit", true).apply();
                    } else {
                        ToastUtil.show(netWorkBody.getMessage());
                    }
                }

                @Override
                public void onError(NetWorkBody<List<CheckInfoBean>> netWorkBody) {
                    mDialog.dismiss();
                    ToastUtil.show(netWorkBody.getMessage());
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 from request 100 is handled. If the pad is left with its back
        // button, it finishes without setting a result, and nothing here changes.
        if (requestCode == 100 && resultCode == 200) {
            String nameImg = data.getStringExtra("nameImg");
            KLog.e("onActivityResult", nameImg);
            // The pad joins exactly two URLs, so "u1,u2" gives declarant u1 and declarantEn u2.
            String[] name = nameImg.split(",");
            declarant = name[0];
            declarantEn = name[1];
            if (!TextUtils.isEmpty(declarant)) {
                ShowImageUtils.showImageView(activity, declarant, autographImg);
            }
            if (!TextUtils.isEmpty(declarantEn)) {
                ShowImageUtils.showImageView(activity, declarantEn, autographImgEn);
            }
        }
    }

    @Override
    public void getStudentInfoSuccess(Student student) {
        if (student != null) {
            declarant = student.getDeclarant();
            declarantEn = student.getDeclarantEn();
            long statementDate = student.getStatementDate();
            // A stored date of zero or less leaves the field empty, and save is blocked until a
            // date is picked.
            dateEdit.setText(statementDate > 0 ? DateTimeUtils.timeFormat("yyyy年MM月dd日", statementDate) : "");
            if (!TextUtils.isEmpty(declarant)) {
                ShowImageUtils.showImageView(activity, declarant, autographImg);
                // The button text depends only on whether a Chinese-name signature is stored.
                reSign.setText("重新签字");
            } else {
                reSign.setText("去签字");
            }

            if (!TextUtils.isEmpty(declarantEn)) {
                ShowImageUtils.showImageView(activity, declarantEn, autographImgEn);
            }

        }
    }

    @Override
    public void getStudentInfoError(String msg) {

    }

    @Override
    public void getEducationSuccess(PageInfo<Dict> pageInfo) {

    }

    @Override
    public void getCountrySuccess(PageInfo<Dict> pageInfo) {

    }

    @Override
    public void getWorkingLifeSuccess(PageInfo<Dict> pageInfo) {

    }

    @Override
    public void getChannelCodeSuccess(PageInfo<Dict> pageInfo) {

    }

    @Override
    public void getChannelCodeError(String msg) {

    }

    @Override
    public void getMajorListSuccess(PageInfo<Dict> pageInfo) {
    }

    @Override
    public void getMajorListError(String msg) {

    }

    @Override
    public void getProvinceSuccess(PageInfo<CityBean> pageInfo) {

    }

    @Override
    public void getCitySuccess(PageInfo<CityBean> pageInfo) {

    }

    @Override
    public void getCountySuccess(PageInfo<CityBean> pageInfo) {

    }

    @Override
    public void onSaveSuccess(String message) {

    }

    @Override
    public void onSaveError(String msg) {

    }

    @Override
    public void onUpdateSuccess(String message) {
        // The server message is shown before the screen closes; on error the screen stays open
        // with the message.
        ToastUtil.show(message);
        finish();
    }

    @Override
    public void onUpdateError(String msg) {
        ToastUtil.show(msg);
    }
}
