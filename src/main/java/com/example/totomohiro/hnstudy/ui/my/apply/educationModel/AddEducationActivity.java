/*
 * Collects one education entry through four text fields, a dictionary-backed option picker and a
 * year-month time picker, then sends it as a JSON body through the shared education presenter.
 * initData fills the form from a passed bean when editing and requests the education dictionary;
 * getEducationSuccess then maps the stored key to its label. Save validates fields in form order,
 * and the save or update success callback closes the screen.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.educationModel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.totomohiro.hnstudy.R;
import com.yz.base.BaseActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.SoftKeyBoardListener;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.EducationInfoBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 添加教育背景. With a "data" extra it edits that entry; otherwise it inserts one.
 */
public class AddEducationActivity extends BaseActivity implements InputEducationInfoView, View.OnClickListener {
    private EditText schoolName;
    private EditText schoolNameEn;
    private EditText majorName;
    private EditText majorNameEn;
    private TextView educationText;
    private TextView beginTimeText;
    private TextView endTimeText;
    private TimePickerView mTimePickerView;
    private OptionsPickerView mOptionsPickerView;
    /**
     * Options for the picker, refilled in place by getEducationSuccess; the picker's selected
     * index reads straight into it.
     */
    private final List<Dict> educationList = new ArrayList<>();
    private InputEducationInfoPersenter inputEducationInfoPersenter;
    /**
     * Kept as a string; when editing it is taken from the bean, replacing any extra.
     */
    private String studentId;
    /**
     * Stays 0 for a new entry and is still put into the body.
     */
    private int studentEducationId;
    /**
     * Holds the dictionary key, not the shown label; the label lives only in educationText.
     */
    private String education = "";
    /**
     * Milliseconds from the bean or from the picked Date; the fields show them as yyyy-MM.
     */
    private long beginTime;
    private long endTime;
    /**
     * Which of the two time fields the open picker fills.
     */
    private boolean pickBegin;
    /**
     * Set only when a "data" bean arrives; it makes save call update instead of insert.
     */
    private boolean isUpData = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarBackgroundWhite();
        findViewById(R.id.bt_save).setOnClickListener(this);
        schoolName = findViewById(R.id.schoolName);
        schoolNameEn = findViewById(R.id.schoolNameEn);
        majorName = findViewById(R.id.majorName);
        majorNameEn = findViewById(R.id.majorNameEn);
        educationText = findViewById(R.id.educationText);
        educationText.setOnClickListener(this);
        beginTimeText = findViewById(R.id.beginTime);
        beginTimeText.setOnClickListener(this);
        endTimeText = findViewById(R.id.endTime);
        endTimeText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            studentId = extras.getString("studentId");
            // With no "data" extra the result is null and the screen stays in insert mode.
            EducationInfoBean bean = (EducationInfoBean) extras.getSerializable("data");
            if (bean != null) {
                isUpData = true;
                studentId = bean.getStudentId() + "";
                studentEducationId = bean.getStudentEducationId();
                schoolName.setText(bean.getSchoolName());
                schoolNameEn.setText(bean.getSchoolNameEn());
                majorName.setText(bean.getMajor());
                majorNameEn.setText(bean.getMajorEn());
                // Only the key is known here; educationText gets its label once the dictionary
                // arrives.
                education = bean.getEducation();
                beginTime = bean.getBeginTime();
                endTime = bean.getEndTime();
                beginTimeText.setText(DateTimeUtils.timeFormat("yyyy-MM", beginTime));
                endTimeText.setText(DateTimeUtils.timeFormat("yyyy-MM", endTime));
            }
        }
        // Built after the form is filled, so the key is already set before the dictionary request
        // is made.
        inputEducationInfoPersenter = new InputEducationInfoPersenter(new InputEducationInfoInteractor(), this);
        // A JSONException is only logged, and the option list stays empty.
        try {
            inputEducationInfoPersenter.getEducationList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_education;
    }

    @Override
    protected String setTitle() {
        return "教育背景";
    }

    @Override
    public void onClick(View view) {
        // The keyboard is closed before any picker opens or the fields are read.
        SoftKeyBoardListener.hideSoftKeyboard(view);
        int id = view.getId();
        if (id == R.id.educationText) {
            if (mOptionsPickerView == null) {
                // Built once and reused. The listener indexes educationList, so options1 = 2
                // stores the third entry's key and shows its value.
                mOptionsPickerView = new OptionsPickerBuilder(activity, (options1, option2, options3, v1) -> {
                    educationText.setText(educationList.get(options1).getValue());
                    education = educationList.get(options1).getKey();
                }).setLayoutRes(R.layout.pickerview_options_custom, v -> {
                    ((TextView) v.findViewById(R.id.tv_title)).setText("学历");
                    v.findViewById(R.id.iv_close).setOnClickListener(v1 -> mOptionsPickerView.dismiss());
                    v.findViewById(R.id.tv_confirm).setOnClickListener(v1 -> {
                        // returnData hands the current selection to the listener above, then the
                        // dialog closes.
                        mOptionsPickerView.returnData();
                        mOptionsPickerView.dismiss();
                    });
                }).setOutSideCancelable(false).build();
            }
            // Set on every open because the dictionary may have arrived after the picker was
            // built.
            mOptionsPickerView.setPicker(educationList);
            mOptionsPickerView.show();
        } else if (id == R.id.beginTime || id == R.id.endTime) {
            // Recorded before showing, because the one shared picker's callback reads it at
            // confirm time to choose which field to fill.
            pickBegin = id == R.id.beginTime;
            if (mTimePickerView == null) {
                // Only year and month columns show, but the stored value is the picked Date's full
                // millisecond time.
                mTimePickerView = new TimePickerBuilder(activity, (date, v) -> {
                    if (pickBegin) {
                        beginTime = date.getTime();
                        beginTimeText.setText(DateTimeUtils.timeFormat("yyyy-MM", beginTime));
                    } else {
                        endTime = date.getTime();
                        endTimeText.setText(DateTimeUtils.timeFormat("yyyy-MM", endTime));
                    }
                })
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .setLabel("年", "月", "", "", "", "")
                        .setRangDate(DateTimeUtils.getStarTime(), DateTimeUtils.getEndTime())
                        .setLayoutRes(R.layout.pickerview_time_custom, v -> {
                            ((TextView) v.findViewById(R.id.tv_title)).setText("时间");
                            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> mTimePickerView.dismiss());
                            v.findViewById(R.id.tv_confirm).setOnClickListener(v1 -> {
                                mTimePickerView.returnData();
                                mTimePickerView.dismiss();
                            });
                        })
                        .build();
            }
            // Each open starts at the current date, not at the field's earlier value.
            mTimePickerView.setDate(Calendar.getInstance());
            mTimePickerView.show();
        } else if (id == R.id.bt_save) {
            String school = BaseUtil.getText(schoolName);
            String schoolEn = BaseUtil.getText(schoolNameEn);
            String major = BaseUtil.getText(majorName);
            String majorEn = BaseUtil.getText(majorNameEn);
            // The first empty field shows its hint as the toast.
            String hint = "";
            // Example: school and English school filled, major empty; the toast shows majorName's
            // hint and nothing is sent.
            if (TextUtils.isEmpty(school)) {
                hint = BaseUtil.getHint(schoolName);
            } else if (TextUtils.isEmpty(schoolEn)) {
                hint = BaseUtil.getHint(schoolNameEn);
            } else if (TextUtils.isEmpty(major)) {
                hint = BaseUtil.getHint(majorName);
            } else if (TextUtils.isEmpty(majorEn)) {
                hint = BaseUtil.getHint(majorNameEn);
            } else if (TextUtils.isEmpty(BaseUtil.getText(educationText))) {
                hint = BaseUtil.getHint(educationText);
            } else if (TextUtils.isEmpty(BaseUtil.getText(beginTimeText))) {
                hint = BaseUtil.getHint(beginTimeText);
            } else if (TextUtils.isEmpty(BaseUtil.getText(endTimeText))) {
                hint = BaseUtil.getHint(endTimeText);
            }
            if (!TextUtils.isEmpty(hint)) {
                ToastUtil.show(hint);
                return;
            }
            try {
                // beginTime and endTime go as longs and education as the dictionary key;
                // studentEducationId is sent in both modes.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("studentId", studentId);
                jsonObject.put("studentEducationId", studentEducationId);
                jsonObject.put("schoolName", school);
                jsonObject.put("schoolNameEn", schoolEn);
                jsonObject.put("major", major);
                jsonObject.put("majorEn", majorEn);
                jsonObject.put("education", education);
                jsonObject.put("beginTime", beginTime);
                jsonObject.put("endTime", endTime);
                if (isUpData) {
                    inputEducationInfoPersenter.upDataEducationInfo(jsonObject);
                } else {
                    inputEducationInfoPersenter.saveEducationInfo(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getEducationSuccess(PageInfo<Dict> educationBean) {
        // Cleared first so a repeated answer doesn't duplicate options; a null page leaves the
        // list empty.
        educationList.clear();
        if (educationBean != null && educationBean.getContent() != null) {
            educationList.addAll(educationBean.getContent());
        }
        // An edited entry shows its stored key as the label once the dict is there.
        for (Dict dict : educationList) {
            if (TextUtils.equals(dict.getKey(), education)) {
                educationText.setText(dict.getValue());
            }
        }
    }

    @Override
    public void getEducationInfoSuccess(PageInfo<EducationInfoBean> educationBean) {

    }

    @Override
    public void getEducationInfoError(String error) {

    }

    @Override
    public void onSaveSuccess(String success) {
        ToastUtil.show(success);
        // Finishing returns to the list screen, which reloads on resume.
        finish();
    }

    @Override
    public void onSaveError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onUpdateSuccess(String success) {
        ToastUtil.show(success);
        // Same return path as a save; the list refetches and shows the edit.
        finish();
    }

    @Override
    public void onUpdateError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onDeleteSuccess(String success) {

    }

    @Override
    public void onDeleteError(String error) {

    }
}
