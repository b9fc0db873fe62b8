/*
 * Screen for adding a new honor entry for a student or editing an existing one. initData picks the
 * mode from the launch extras: a HonorInfoListBean under "data" fills the fields and switches to
 * update, otherwise only the studentId is kept and a new entry is inserted. The date comes from a
 * year-month picker that stores the chosen instant in getTime. The save button checks the fields
 * in a fixed order and then sends one JSON body through InputHonorInfoPersenter. Success callbacks
 * close the screen; error callbacks only show the message.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.honorInfoModel;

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
import com.yz.net.bean.apply.HonorInfoListBean;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 添加所获荣誉
 */
public class AddHonorActivity extends BaseActivity implements InputHonorInfoView, View.OnClickListener {
    private EditText honorName;
    private EditText honorNameEn;
    private EditText authorityName;
    private EditText authorityNameEn;
    private EditText HonorDescribe;
    private EditText HonorDescribeEn;
    private TimePickerView mTimePickerView;
    private TextView time;
    private InputHonorInfoPersenter inputHonorInfoPersenter;
    private String studentId;
    /**
     * Stays 0 in add mode, yet it is still written into the save body.
     */
    private int studentHonorId;
    /**
     * Milliseconds since the epoch, taken from the picker's Date or from the edited bean; it is 0
     * until one of them sets it.
     */
    private long getTime;
    /**
     * True only when an existing entry was passed in, and it makes save call the update request
     * instead of the insert.
     */
    private boolean isUpData = false;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarBackgroundWhite();
        findViewById(R.id.bt_save).setOnClickListener(this);
        time = findViewById(R.id.time);
        time.setOnClickListener(this);
        honorName = findViewById(R.id.honorName);
        honorNameEn = findViewById(R.id.honorNameEn);
        authorityName = findViewById(R.id.authorityName);
        authorityNameEn = findViewById(R.id.authorityNameEn);
        HonorDescribe = findViewById(R.id.HonorDescribe);
        HonorDescribeEn = findViewById(R.id.HonorDescribeEn);
    }

    @Override
    protected void initData() {
        // Without extras, studentId stays null and the screen is in add mode.
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            studentId=extras.getString("studentId");
            HonorInfoListBean serializable = (HonorInfoListBean) extras.getSerializable("data");
            if(serializable!=null){
                isUpData=true;
                // In edit mode the student id comes from the bean and overrides any studentId
                // extra; joining it with an empty string turns it into text.
                studentId=serializable.getStudentId()+"";
                studentHonorId=serializable.getStudentHonorId();
                honorName.setText(serializable.getHonorName());
                getTime=serializable.getGetTime();
                honorNameEn.setText(serializable.getHonorNameEn());
                // The label shows only year and month, but getTime keeps the bean's full stored
                // value, so an unchanged date is sent back exactly as it was loaded.
                time.setText(DateTimeUtils.timeFormat("yyyy-MM",serializable.getGetTime()));
                authorityName.setText(serializable.getAuthority());
                authorityNameEn.setText(serializable.getAuthorityEn());
                HonorDescribe.setText(serializable.getHonorDesc());
                HonorDescribeEn.setText(serializable.getHonorDescEn());
            }
        }
        // Created only after the fields are filled. The save branch of onClick needs it to be set
        // before the user presses save.
        inputHonorInfoPersenter = new InputHonorInfoPersenter(new InputHonorInfoInteractor(), this);
    }



    /**
     * This screen never lists or deletes entries, so the list and delete callbacks are left empty.
     */
    @Override
    public void getHonorInfoSuccess(PageInfo<HonorInfoListBean> honorInfoListBean) {

    }

    @Override
    public void getHonorInfoError(String error) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_honor;
    }

    @Override
    protected String setTitle() {
        return "所获荣誉";
    }

    /**
     * Finishing returns to the screen that launched this one. When that screen is
     * InputHonorInfoActivity, its onResume fetches the list again.
     */
    @Override
    public void onSaveSuccess(String success) {
        ToastUtil.show(success);
        finish();
    }

    /**
     * On failure the screen stays open with the input intact, so the user can try again.
     */
    @Override
    public void onSaveError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onUpdateSuccess(String success) {
        ToastUtil.show(success);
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

    @Override
    public void onClick(View view) {
        SoftKeyBoardListener.hideSoftKeyboard(view);
        if (view.getId() == R.id.iv_top_bar_left) {
            finish();
        } else if (view.getId() == R.id.time) {
            // The picker is built on the first tap and reused afterwards. It shows only the year
            // and month columns. Its callback writes both getTime and the label, which keeps the
            // two in step.
            if (mTimePickerView == null) {
                mTimePickerView = new TimePickerBuilder(activity, (date, v) -> {
                    getTime=date.getTime();
                    time.setText(DateTimeUtils.timeFormat("yyyy-MM",date.getTime()));
                })
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .setLabel("年", "月", "", "", "", "")
                        .setRangDate(DateTimeUtils.getStarTime(), DateTimeUtils.getEndTime())
                        .setLayoutRes(R.layout.pickerview_time_custom, v -> {
                            TextView tv_title = v.findViewById(R.id.tv_title);
                            tv_title.setText("获得时间");
                            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> mTimePickerView.dismiss());
                            // Confirm calls returnData, which makes the picker pass the chosen
                            // date to the builder callback above, and then closes the picker.
                            v.findViewById(R.id.tv_confirm).setOnClickListener(v1 -> {
                                mTimePickerView.returnData();
                                mTimePickerView.dismiss();
                            });
                        })
                        .build();
            }
            // Each opening resets the wheels to the current date, not to the last choice or to the
            // date of the entry being edited.
            mTimePickerView.setDate(Calendar.getInstance());
            mTimePickerView.show();
        }else if (view.getId() == R.id.bt_save) {
            String honor = BaseUtil.getText(honorName);
            String honorEn = BaseUtil.getText(honorNameEn);
            String authority = BaseUtil.getText(authorityName);
            String authorityEn = BaseUtil.getText(authorityNameEn);
            String honorDesc = BaseUtil.getText(HonorDescribe);
            String honorDescEn = BaseUtil.getText(HonorDescribeEn);
            // hint stays empty only when every field has text. Otherwise it takes the hint of the
            // first empty field in the order checked: with a name but no English name, it holds
            // honorNameEn's hint and the later fields are not checked.
            String hint = "";
            if (TextUtils.isEmpty(honor)) {
                hint = BaseUtil.getHint(honorName);
            } else if (TextUtils.isEmpty(honorEn)) {
                hint = BaseUtil.getHint(honorNameEn);
            }else if (TextUtils.isEmpty(BaseUtil.getText(time))) {
                hint = BaseUtil.getHint(time);
            }else if (TextUtils.isEmpty(authority)) {
                hint = BaseUtil.getHint(authorityName);
            }else if (TextUtils.isEmpty(authorityEn)) {
                hint = BaseUtil.getHint(authorityNameEn);
            }else if (TextUtils.isEmpty(honorDesc)) {
                hint = BaseUtil.getHint(HonorDescribe);
            }else if (TextUtils.isEmpty(honorDescEn)) {
                hint = BaseUtil.getHint(HonorDescribeEn);
            }
            if (TextUtils.isEmpty(hint)) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("studentId", studentId);
                    jsonObject.put("studentHonorId", studentHonorId);
                    jsonObject.put("honorName",honor);
                    jsonObject.put("honorNameEn",honorEn);
                    // The date is sent as epoch milliseconds, not as the yyyy-MM text on the
                    // label.
                    jsonObject.put("getTime",getTime);
                    jsonObject.put("authority",authority);
                    jsonObject.put("authorityEn",authorityEn);
                    jsonObject.put("honorDesc",honorDesc);
                    jsonObject.put("honorDescEn",honorDescEn);
                    // Both modes send the same body; only isUpData decides which request receives
                    // it.
                    if (isUpData){
                        inputHonorInfoPersenter.upDataHonorInfo(jsonObject);
                    }else {
                        inputHonorInfoPersenter.saveHonorInfo(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The field's own hint text becomes the toast, so the layout hints also serve as
                // the validation prompts.
                ToastUtil.show(hint);
            }
        }
    }
}
