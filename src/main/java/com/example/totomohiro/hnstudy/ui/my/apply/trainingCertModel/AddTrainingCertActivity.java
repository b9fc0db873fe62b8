/*
 * Form screen that adds a training certificate or edits an existing one. initData picks the mode
 * from the launching extras: a TrainingCertListBean under "data" fills the fields and turns a save
 * into an update, while a bare "studentId" starts a blank record. The year-month picker stores the
 * chosen time as milliseconds in getTime, and that value is what a save sends. Saving checks the
 * fields in a fixed order and shows the hint of the first empty one. If none is empty, it builds a
 * JSON body for InputTrainingCertPersenter, and the screen closes when the save or update
 * succeeds.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.trainingCertModel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.totomohiro.hnstudy.R;
import com.yz.base.BaseActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.SoftKeyBoardListener;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.TrainingCertListBean;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTrainingCertActivity extends BaseActivity implements InputTrainingCertView, View.OnClickListener {
    private TextView getTimeText;
    private EditText certificationNameText;
    private EditText certificationNameEnText;
    private EditText introductionText;
    private EditText introductionEnText;
    private EditText issuingAgencyText;
    private EditText issuingAgencyEnText;
    private TimePickerView mTimePickerView;
    /**
     * Milliseconds of the loaded or picked month. It stays 0 until one is set, but a save is
     * blocked while the time text is empty.
     */
    private long getTime;
    private String studentId;
    private InputTrainingCertPersenter inputTrainingCertPersenter;
    /**
     * Stays 0 for a new record; only a nonzero id is added to the request body.
     */
    private int studentTrainingCertId;
    private boolean isUpData = false;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarBackgroundWhite();
        findViewById(R.id.bt_save).setOnClickListener(this);
        getTimeText = findViewById(R.id.getTimeText);
        getTimeText.setOnClickListener(this);
        certificationNameText = findViewById(R.id.certificationNameText);
        certificationNameEnText = findViewById(R.id.certificationNameEnText);
        issuingAgencyText = findViewById(R.id.issuingAgencyText);
        issuingAgencyEnText = findViewById(R.id.issuingAgencyEnText);
        introductionText = findViewById(R.id.introductionText);
        introductionEnText = findViewById(R.id.introductionEnText);
    }

    @Override
    protected void initData() {
        // getExtras can be null when the screen starts without extras; studentId then stays null
        // and the form stays in add mode.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            studentId = bundle.getString("studentId");
            final TrainingCertListBean listBean = (TrainingCertListBean) bundle.getSerializable("data");
            // 只有传入已有记录时才是修改
            isUpData = listBean != null;
            if (listBean != null) {
                // In edit mode the studentId comes from the record and overwrites any passed-in
                // "studentId". The list screen passes only "data" when an item is opened, so in
                // that case this line is where the id comes from.
                studentId = listBean.getStudentId()+"";
                // Copying getTime means an unchanged date is sent back as the same value on
                // update. The text shows only the yyyy-MM form of it.
                getTime = listBean.getGetTime();
                studentTrainingCertId=listBean.getStudentTrainingCertId();
                certificationNameText.setText(listBean.getCertificationName());
                certificationNameEnText.setText(listBean.getCertificationNameEn());
                getTimeText.setText(DateTimeUtils.timeFormat("yyyy-MM", listBean.getGetTime()));
                issuingAgencyText.setText(listBean.getIssuingAgency());
                issuingAgencyEnText.setText(listBean.getIssuingAgencyEn());
                introductionText.setText(listBean.getIntroduction());
                introductionEnText.setText(listBean.getIntroductionEn());
            }
        }else{
            isUpData = false;
        }
        // Created after the mode is known. The presenter gets this activity as its view, so its
        // results arrive in the callbacks below.
        inputTrainingCertPersenter = new InputTrainingCertPersenter(new InputTrainingCertInteractor(),this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before the click is handled.
        SoftKeyBoardListener.hideSoftKeyboard(v);
        int id = v.getId();
        if (id == R.id.getTimeText) {
                // The picker is built once on the first tap and then reused. Later opens keep the
                // last wheel position instead of resetting to now.
                if (mTimePickerView == null) {
                    // Runs when returnData is called from the custom confirm button. Apart from
                    // initData, this is the only place that sets getTime.
                    mTimePickerView = new TimePickerBuilder(activity, (date, data) -> {
                        getTime = date.getTime();
                        getTimeText.setText(DateTimeUtils.timeFormat("yyyy-MM", date.getTime())); }).setType(
                            new boolean[]{true, true, false, false, false, false})//年月日时分秒，只选年月
                            .setLabel("年", "月", "", "", "", "")
                            .setRangDate(DateTimeUtils.getStarTime(), DateTimeUtils.getEndTime())
                            .setLayoutRes(R.layout.pickerview_time_custom, layoutRes ->
                            {
                                ((TextView) layoutRes.findViewById(R.id.tv_title)).setText("获得时间");
                                // The custom layout supplies its own close and confirm views, so
                                // they are wired here. Confirm calls returnData first, which
                                // delivers the current wheel date to the select callback above,
                                // and then dismisses the picker.
                                layoutRes.findViewById(R.id.iv_close).setOnClickListener(v1 -> mTimePickerView.dismiss());
                                layoutRes.findViewById(R.id.tv_confirm).setOnClickListener(v12 -> {
                                    mTimePickerView.returnData();
                                    mTimePickerView.dismiss();
                                });
                            })
                            .build();
                    // Starts the wheels at the current time; this runs only when the picker is
                    // created.
                    mTimePickerView.setDate(Calendar.getInstance());
                }
                mTimePickerView.show();
        } else if (id == R.id.bt_save) {
                String certificationName = BaseUtil.getText(certificationNameText);
                String certificationNameEn = BaseUtil.getText(certificationNameEnText);
                String introduction = BaseUtil.getText(introductionText);
                String introductionEn = BaseUtil.getText(introductionEnText);
                String issuingAgency = BaseUtil.getText(issuingAgencyText);
                String issuingAgencyEn = BaseUtil.getText(issuingAgencyEnText);

                String showString = "";
                // Checks run in the same order as the fields on screen, and the first empty field
                // wins. Its hint becomes the toast: with a filled Chinese name and an empty
                // English name, for example, the English field's hint is shown. The time is
                // checked by its displayed text, not by getTime.
                if (TextUtils.isEmpty(certificationName)) {
                    showString = BaseUtil.getHint(certificationNameText);
                } else if (TextUtils.isEmpty(certificationNameEn)) {
                    showString = BaseUtil.getHint(certificationNameEnText);
                } else if (TextUtils.isEmpty(BaseUtil.getText(getTimeText))) {
                    showString = BaseUtil.getHint(getTimeText);
                } else if (TextUtils.isEmpty(issuingAgency)) {
                    showString = BaseUtil.getHint(issuingAgencyText);
                } else if (TextUtils.isEmpty(issuingAgencyEn)) {
                    showString = BaseUtil.getHint(issuingAgencyEnText);
                } else if (TextUtils.isEmpty(introduction)) {
                    showString = BaseUtil.getHint(introductionText);
                } else if (TextUtils.isEmpty(introductionEn)) {
                    showString = BaseUtil.getHint(introductionEnText);
                }
                // An empty showString means every field passed the checks.
                if (TextUtils.isEmpty(showString)) {
                    try {
                        JSONObject requestData = new JSONObject();
                        requestData.put("studentId", studentId);
                        requestData.put("certificationName", certificationName);
                        requestData.put("certificationNameEn", certificationNameEn);
                        // The time is sent as milliseconds, not as the displayed yyyy-MM text.
                        requestData.put("getTime", getTime);
                        requestData.put("introduction", introduction);
                        requestData.put("introductionEn", introductionEn);
                        requestData.put("issuingAgency", issuingAgency);
                        requestData.put("issuingAgencyEn", issuingAgencyEn);
                        // The id is only ever set from an existing record in initData, so a new
                        // record's body carries no id.
                        if(studentTrainingCertId!=0){
                            requestData.put("studentTrainingCertId",studentTrainingCertId);
                        }
                        // The mode was fixed in initData; the same body goes to either the update
                        // or the save call.
                        if (isUpData) {
                            inputTrainingCertPersenter.upDataTrainingCert(requestData);
                        } else {
                            inputTrainingCertPersenter.saveTrainingCert(requestData);
                        }
                    } catch (JSONException e) {
                        // If a put fails, the stack trace is printed, no request is sent and
                        // nothing is shown to the user.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(showString);
                }
        }
    }

    /**
     * List and delete results do not apply to this form. These methods are empty only because
     * InputTrainingCertView requires them.
     */
    @Override
    public void onGetTrainingCertListSuccess(PageInfo<TrainingCertListBean> data) {

    }

    @Override
    public void onGetTrainingCertListError(String errorMessage) {

    }

    @Override
    public void onDeleteSuccess(String successMsg) {

    }

    @Override
    public void onDeleteError(String errorMsg) {

    }

    @Override
    public void onSaveSuccess(String successMsg) {
        ToastUtil.show(successMsg);
        // When launched from InputTrainingCertInfoActivity, finishing returns to that screen, and
        // its onResume reloads the list.
        finish();
    }

    @Override
    public void onSaveError(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    @Override
    public void onUpdateSuccess(String successMsg) {
        ToastUtil.show(successMsg);
        finish();
    }

    @Override
    public void onUpdateError(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_training_cert;
    }

    @Override
    protected String setTitle() {
        return "培训认证";
    }
}
