/*
 * Collects one work-history entry and sends it to the presenter as JSON. The entry has company and
 * position in two languages, an industry picked from a dictionary list, and begin and end months.
 * initData chooses edit or insert mode, then asks for the industry list in either mode;
 * onIndustrySuccess fills that list and also turns a stored industry key into its label. onClick
 * opens the two pickers, which are built on first use and then reused. On save, onClick checks the
 * fields in order, builds the JSON and calls either update or save; a success callback shows a
 * toast and finishes the screen.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.workInfoModel;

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
import com.yz.net.bean.apply.StudentWorkListBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 添加工作经历. With a "data" extra it edits that entry; otherwise it inserts one.
 */
public class AddWorkActivity extends BaseActivity implements InputWorkInfoView, View.OnClickListener {
    private EditText companyName;
    private EditText companyNameEn;
    private EditText workPosition;
    private EditText workPositionEn;
    private TextView industryText;
    private TextView beginTimeText;
    private TextView endTimeText;
    private TimePickerView mTimePickerView;
    private OptionsPickerView mOptionsPickerView;
    /**
     * Filled only by onIndustrySuccess, and stays empty until that request succeeds; the options
     * picker reads from it by index.
     */
    private final List<Dict> industryList = new ArrayList<>();
    private InputWorkInfoPersenter inputWorkInfoPersenter;
    /**
     * Sent as the "studentId" JSON field; in edit mode it is replaced by the bean's own id, so an
     * edit opened without a "studentId" extra still sends one.
     */
    private String studentId;
    /**
     * Stays 0 when inserting, because only an edited bean sets it; the value is sent in both
     * modes.
     */
    private int studentWorkId;
    /**
     * Holds the dictionary key that is sent to the server, while industryText shows the matching
     * value; in edit mode the key is set here before any labels have arrived.
     */
    private String industry = "";
    /**
     * Epoch milliseconds, taken from Date.getTime() or from the bean, and shown as yyyy-MM; it is
     * 0 until a month is picked or loaded.
     */
    private long beginTime;
    private long endTime;
    /**
     * Which of the two time fields the open picker fills.
     */
    private boolean pickBegin;
    /**
     * Set only when a "data" extra is present; on save it selects upDataWorkInfo instead of
     * saveWorkInfo.
     */
    private boolean isUpData = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarBackgroundWhite();
        findViewById(R.id.bt_save).setOnClickListener(this);
        companyName = findViewById(R.id.companyName);
        companyNameEn = findViewById(R.id.companyNameEn);
        workPosition = findViewById(R.id.workPosition);
        workPositionEn = findViewById(R.id.workPositionEn);
        industryText = findViewById(R.id.industryText);
        industryText.setOnClickListener(this);
        beginTimeText = findViewById(R.id.beginTime);
        beginTimeText.setOnClickListener(this);
        endTimeText = findViewById(R.id.endTime);
        endTimeText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The "studentId" extra is read first, and the bean, when present, overwrites it.
            studentId = extras.getString("studentId");
            StudentWorkListBean bean = (StudentWorkListBean) extras.getSerializable("data");
            if (bean != null) {
                isUpData = true;
                // Appending "" turns the bean's id into the String form that the field and the
                // JSON use.
                studentId = bean.getStudentId() + "";
                studentWorkId = bean.getStudentWorkId();
                companyName.setText(bean.getCompanyName());
                companyNameEn.setText(bean.getCompanyNameEn());
                workPosition.setText(bean.getPosition());
                workPositionEn.setText(bean.getPositionEn());
                // industryText is not filled here; its label appears only when onIndustrySuccess
                // finds this key in the dictionary.
                industry = bean.getIndustry();
                beginTime = bean.getBeginTime();
                endTime = bean.getEndTime();
                beginTimeText.setText(DateTimeUtils.timeFormat("yyyy-MM", beginTime));
                endTimeText.setText(DateTimeUtils.timeFormat("yyyy-MM", endTime));
            }
        }
        // The save branch of onClick calls this presenter without a null check, so it must be
        // created here before any click can reach that branch.
        inputWorkInfoPersenter = new InputWorkInfoPersenter(new InputWorkInfoInteractor(), this);
        // The industry list is requested in both modes; if a JSONException occurs it is only
        // printed, and industryList stays empty.
        try {
            inputWorkInfoPersenter.getIndustryList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_work;
    }

    @Override
    protected String setTitle() {
        return "工作经历";
    }

    @Override
    public void onClick(View view) {
        SoftKeyBoardListener.hideSoftKeyboard(view);
        int id = view.getId();
        if (id == R.id.industryText) {
            if (mOptionsPickerView == null) {
                // The callback receives options1 as an index into industryList; setPicker below
                // refreshes the wheel from that same list, so the index and the list match.
                mOptionsPickerView = new OptionsPickerBuilder(activity, (options1, option2, options3, v1) -> {
                    industryText.setText(industryList.get(options1).getValue());
                    industry = industryList.get(options1).getKey();
                }).setLayoutRes(R.layout.pickerview_options_custom, v -> {
                    ((TextView) v.findViewById(R.id.tv_title)).setText("所属行业");
                    // Close only dismisses the picker, so industry and its label keep their
                    // previous values.
                    v.findViewById(R.id.iv_close).setOnClickListener(v1 -> mOptionsPickerView.dismiss());
                    // Confirm calls returnData first, which reports the wheel's position to the
                    // callback above, and only then closes the picker.
                    v.findViewById(R.id.tv_confirm).setOnClickListener(v1 -> {
                        mOptionsPickerView.returnData();
                        mOptionsPickerView.dismiss();
                    });
                }).setOutSideCancelable(false).build();
            }
            // The list is set on every open rather than only at build time, so entries that
            // arrived after the first open are shown.
            mOptionsPickerView.setPicker(industryList);
            mOptionsPickerView.show();
        } else if (id == R.id.beginTime || id == R.id.endTime) {
            // Both time fields share one picker; this flag is set before show, and the shared
            // callback reads it to decide which field to fill.
            pickBegin = id == R.id.beginTime;
            if (mTimePickerView == null) {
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
            // Every open starts at the current month, not at the value the field already holds.
            mTimePickerView.setDate(Calendar.getInstance());
            mTimePickerView.show();
        } else if (id == R.id.bt_save) {
            String company = BaseUtil.getText(companyName);
            String companyEn = BaseUtil.getText(companyNameEn);
            String position = BaseUtil.getText(workPosition);
            String positionEn = BaseUtil.getText(workPositionEn);
            // The first empty field shows its hint as the toast.
            String hint = "";
            // The checks run in this order: company, company (en), position, position (en),
            // industry, begin, end. If both company names are empty, for example, only
            // companyName's hint is shown.
            if (TextUtils.isEmpty(company)) {
                hint = BaseUtil.getHint(companyName);
            } else if (TextUtils.isEmpty(companyEn)) {
                hint = BaseUtil.getHint(companyNameEn);
            } else if (TextUtils.isEmpty(position)) {
                hint = BaseUtil.getHint(workPosition);
            } else if (TextUtils.isEmpty(positionEn)) {
                hint = BaseUtil.getHint(workPositionEn);
            } else if (TextUtils.isEmpty(BaseUtil.getText(industryText))) {
                hint = BaseUtil.getHint(industryText);
            } else if (TextUtils.isEmpty(BaseUtil.getText(beginTimeText))) {
                hint = BaseUtil.getHint(beginTimeText);
            } else if (TextUtils.isEmpty(BaseUtil.getText(endTimeText))) {
                hint = BaseUtil.getHint(endTimeText);
            }
            // A non-empty hint stops the save before any JSON is built.
            if (!TextUtils.isEmpty(hint)) {
                ToastUtil.show(hint);
                return;
            }
            try {
                // Both modes send the same fields: the times go as longs, and studentWorkId goes
                // as 0 for an insert.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("studentId", studentId);
                jsonObject.put("studentWorkId", studentWorkId);
                jsonObject.put("companyName", company);
                jsonObject.put("companyNameEn", companyEn);
                jsonObject.put("position", position);
                jsonObject.put("positionEn", positionEn);
                jsonObject.put("industry", industry);
                jsonObject.put("beginTime", beginTime);
                jsonObject.put("endTime", endTime);
                if (isUpData) {
                    inputWorkInfoPersenter.upDataWorkInfo(jsonObject);
                } else {
                    inputWorkInfoPersenter.saveWorkInfo(jsonObject);
                }
            } catch (JSONException e) {
                // If the JSON cannot be built, the exception is only printed; no request is sent
                // and no message is shown.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onIndustrySuccess(PageInfo<Dict> industryBean) {
        // The list is cleared before it is refilled, so a repeated response replaces the entries
        // instead of adding to them.
        industryList.clear();
        if (industryBean != null && industryBean.getContent() != null) {
            industryList.addAll(industryBean.getContent());
        }
        // An edited entry shows its stored key as the label once the dict is there.
        for (Dict dict : industryList) {
            // The loop does not stop at the first match, so if keys repeat, the last matching
            // value is the one shown.
            if (TextUtils.equals(dict.getKey(), industry)) {
                industryText.setText(dict.getValue());
            }
        }
    }

    /**
     * The list and delete callbacks are part of InputWorkInfoView but this screen does not use
     * them, so they are left empty.
     */
    @Override
    public void getWorkInfoSuccess(PageInfo<StudentWorkListBean> bean) {

    }

    @Override
    public void getWorkInfoError(String error) {

    }

    @Override
    public void onSaveSuccess(String success) {
        // Both success paths close the screen; the error paths only show a toast and keep the form
        // open for another try.
        ToastUtil.show(success);
        finish();
    }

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
}
