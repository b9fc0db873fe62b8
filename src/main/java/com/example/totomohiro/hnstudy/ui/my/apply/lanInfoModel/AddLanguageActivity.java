/*
 * Screen for creating or editing one foreign-language record of a student. Three option pickers
 * fill the language, exam subject and level, a year-and-month picker fills the date, and a typed
 * grade completes the form. Picker lists are filled by the dictionary callbacks, each of which
 * also reads the intent extras; a Serializable "data" extra switches the screen into update mode
 * and pre-fills it through setData. Each picker keeps the chosen Dict key in a field while showing
 * its value, and save posts those keys as JSON, then closes the screen when the server accepts it.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.lanInfoModel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.yz.net.bean.apply.LanguageInfoListBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLanguageActivity extends BaseActivity implements InputLanguageInfoView, View.OnClickListener {

    /**
     * Display views; save reads their text only to test for emptiness, while the values actually
     * posted come from the key fields below.
     */
    private TextView languageType, examinationSubjects, level, time;
    private EditText lanGradeText;
    /**
     * Labels and Dict entries for the language picker, appended in the same order so the index the
     * picker returns maps back to the matching key.
     */
    private final List<String> listLanType = new ArrayList<>();
    private final List<Dict> listLanTypeBean = new ArrayList<>();
    /**
     * Each picker is built on its first tap and reused afterwards; later taps only reset its data
     * and show it again.
     */
    private OptionsPickerView mLanguageTypeOptionsPickerView;
    private OptionsPickerView mExaminationSubjectsOptionsPickerView;
    private OptionsPickerView mLevelOptionsPickerView;
    private TimePickerView mTimePickerView;
    /**
     * Dict entries for the subject and level pickers, filled by onForeignTestTypSuccess and
     * onLevelSuccess.
     */
    private final List<Dict> foreignTestType = new ArrayList<>();
    private final List<Dict> languageLevel = new ArrayList<>();

    private InputLanguageInfoPersenter inputLanguageInfoPersenter;
    private String studentId;
    /**
     * True only when a "data" extra was present, which makes save call update instead of insert.
     */
    private boolean isUpData = false;
    /**
     * Set only by setData, so a new record posts the int default 0.
     */
    private int studentLanId;
    /**
     * Dict keys of the current choices; they start empty and are posted exactly as held.
     */
    private String lanCategory = "", lanSubject = "", lanLevel = "";
    /**
     * Chosen date in milliseconds, taken from the time picker or from the edited record.
     */
    private long getTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_language;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarBackgroundWhite();
        findViewById(R.id.bt_save).setOnClickListener(this);
        level = findViewById(R.id.level);
        level.setOnClickListener(this);
        languageType = findViewById(R.id.languageType);
        languageType.setOnClickListener(this);
        examinationSubjects = findViewById(R.id.examinationSubjects);
        examinationSubjects.setOnClickListener(this);
        time = findViewById(R.id.time);
        time.setOnClickListener(this);

        // Free-text grade input; its hint becomes the warning toast when it is left empty.
        lanGradeText = findViewById(R.id.schoolNameEn);
    }

    @Override
    protected void initData() {
        // The presenter must exist before any callback runs, since every dictionary callback uses
        // it to request the record list.
        inputLanguageInfoPersenter = new InputLanguageInfoPersenter(new InputLanguageInfoInteractor(), this);
        // Until the dictionary callbacks below have filled the lists, the pickers open with empty
        // lists.
        inputLanguageInfoPersenter.getLanSelectList();
    }

    @Override
    protected String setTitle() {
        return "外语水平";
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every tap so it does not cover a picker or stay open after
        // save.
        SoftKeyBoardListener.hideSoftKeyboard(v);
        int viewId = v.getId();
        if (viewId == R.id.languageType) {
            if (mLanguageTypeOptionsPickerView == null) {
                // options1 indexes listLanType, and listLanTypeBean holds the same order, so
                // picking the third row shows the third label and stores the third key.
                mLanguageTypeOptionsPickerView = new OptionsPickerBuilder(activity, (options1, option2, options3, v1) -> {
                    languageType.setText(listLanType.get(options1));
                    lanCategory = listLanTypeBean.get(options1).getKey();
                }).setLayoutRes(R.layout.pickerview_options_custom, v2 -> {
                    TextView tv_title = v2.findViewById(R.id.tv_title);
                    tv_title.setText("外语语种");
                    ImageView iv_close = v2.findViewById(R.id.iv_close);
                    iv_close.setOnClickListener(v3 -> mLanguageTypeOptionsPickerView.dismiss());
                    TextView tv_confirm = v2.findViewById(R.id.tv_confirm);
                    tv_confirm.setOnClickListener(v4 -> {
                        mLanguageTypeOptionsPickerView.returnData();
                        mLanguageTypeOptionsPickerView.dismiss();
                    });
                }).setOutSideCancelable(false).build();
            }

            // Data is set on every show, so a picker built before its list arrived still shows the
            // list loaded later.
            mLanguageTypeOptionsPickerView.setPicker(listLanType);
            mLanguageTypeOptionsPickerView.show();
        } else if (viewId == R.id.examinationSubjects) {
            if (mExaminationSubjectsOptionsPickerView == null) {
                // Shows the Dict value and keeps its key, so the label holds display text while
                // lanSubject holds the dictionary key that is posted.
                mExaminationSubjectsOptionsPickerView = new OptionsPickerBuilder(activity, (options1, option2, options3, v1) -> {
                    examinationSubjects.setText(foreignTestType.get(options1).getValue());
                    lanSubject = foreignTestType.get(options1).getKey();
                }).setLayoutRes(R.layout.pickerview_options_custom, v11 -> {
                    TextView tv_title = v11.findViewById(R.id.tv_title);
                    tv_title.setText("考试科目");
                    ImageView iv_close = v11.findViewById(R.id.iv_close);
                    iv_close.setOnClickListener(v13 -> mExaminationSubjectsOptionsPickerView.dismiss());
                    TextView tv_confirm = v11.findViewById(R.id.tv_confirm);
                    tv_confirm.setOnClickListener(v12 -> {
                        mExaminationSubjectsOptionsPickerView.returnData();
                        mExaminationSubjectsOptionsPickerView.dismiss();
                    });
                }).setOutSideCancelable(false).build();
            }

            // 设置数据模型
            mExaminationSubjectsOptionsPickerView.setPicker(foreignTestType);
            mExaminationSubjectsOptionsPickerView.show();
        } else if (viewId == R.id.level) {
            if (mLevelOptionsPickerView == null) {
                // Same pattern for the level: the value goes to the label and the key to lanLevel.
                mLevelOptionsPickerView = new OptionsPickerBuilder(activity, (options1, option2, options3, v14) -> {
                    level.setText(languageLevel.get(options1).getValue());
                    lanLevel = languageLevel.get(options1).getKey();
                }).setLayoutRes(R.layout.pickerview_options_custom, v15 -> {
                    TextView tv_title = v15.findViewById(R.id.tv_title);
                    tv_title.setText("等级情况");
                    ImageView iv_close = v15.findViewById(R.id.iv_close);
                    iv_close.setOnClickListener(v16 -> mLevelOptionsPickerView.dismiss());
                    TextView tv_confirm = v15.findViewById(R.id.tv_confirm);
                    tv_confirm.setOnClickListener(v17 -> {
                        mLevelOptionsPickerView.returnData();
                        mLevelOptionsPickerView.dismiss();
                    });
                }).setOutSideCancelable(false).build();
            }

            // 设置数据模型
            mLevelOptionsPickerView.setPicker(languageLevel);
            mLevelOptionsPickerView.show();
        } else if (viewId == R.id.time) {
            if (mTimePickerView == null) {
                // Keeps the picked date in milliseconds and shows only its year and month; the
                // type array enables just the year and month wheels.
                mTimePickerView = new TimePickerBuilder(activity, (date, v17) -> {
                    getTime = date.getTime();
                    time.setText(DateTimeUtils.timeFormat("yyyy-MM", date.getTime()));
                }).setType(new boolean[]{true, true, false, false, false, false})
                        .setLabel("年", "月", "", "", "", "")
                        .setRangDate(DateTimeUtils.getStarTime(), DateTimeUtils.getEndTime())
                        .setLayoutRes(R.layout.pickerview_time_custom, v16 -> {
                            TextView tvTitle = v16.findViewById(R.id.tv_title);
                            tvTitle.setText("时间");
                            ImageView close = v16.findViewById(R.id.iv_close);
                            close.setOnClickListener(v18 -> mTimePickerView.dismiss());
                            TextView tvConfirm = v16.findViewById(R.id.tv_confirm);
                            tvConfirm.setOnClickListener(v19 -> {
                                mTimePickerView.returnData();
                                mTimePickerView.dismiss();
                            });
                        })
                        .build();
            }
            // Each opening starts at the current date, not at the last choice or the edited
            // record's date.
            mTimePickerView.setDate(Calendar.getInstance());
            mTimePickerView.show();
        } else if (viewId == R.id.bt_save) {
            // Fields are checked in form order and the first empty one wins; its hint text becomes
            // the toast and nothing is sent.
            String examinationGrade = BaseUtil.getText(lanGradeText);
            String hint = "";
            // For example, with language and subject chosen but the grade empty, hint becomes the
            // grade field's hint and the level and time checks are never reached.
            if (TextUtils.isEmpty(BaseUtil.getText(languageType))) {
                hint = BaseUtil.getHint(languageType);
            } else if (TextUtils.isEmpty(BaseUtil.getText(examinationSubjects))) {
                hint = BaseUtil.getHint(examinationSubjects);
            } else if (TextUtils.isEmpty(examinationGrade)) {
                hint = BaseUtil.getHint(lanGradeText);
            } else if (TextUtils.isEmpty(BaseUtil.getText(level))) {
                hint = BaseUtil.getHint(level);
            } else if (TextUtils.isEmpty(BaseUtil.getText(time))) {
                hint = BaseUtil.getHint(time);
            }

            // An empty hint means every field passed the checks above.
            if (TextUtils.isEmpty(hint)) {
                try {
                    JSONObject json = new JSONObject();
                    // studentId comes from the extras or, when editing, from the record through
                    // setData.
                    json.put("studentId", studentId);
                    json.put("studentLanId", studentLanId);
                    json.put("lanCategory", lanCategory);
                    json.put("lanSubject", lanSubject);
                    json.put("lanGrade", examinationGrade);
                    json.put("lanLevel", lanLevel);
                    json.put("getTime", getTime);
                    // isUpData alone decides between the update and the insert request; the same
                    // JSON body is sent either way.
                    if (isUpData) {
                        inputLanguageInfoPersenter.upDataLanguageInfo(json);
                    } else {
                        inputLanguageInfoPersenter.saveLanguageInfo(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(hint);
            }
        }
    }

    /**
     * Copies an existing record into the fields and turns each stored key into its display label
     * by scanning the matching Dict list. A list not loaded yet leaves its label unchanged, which
     * is why every dictionary callback runs this again. The loops do not stop at a match, so with
     * duplicate keys the last matching value is shown.
     */
    private void setData(LanguageInfoListBean data) {
        if (data != null) {
            // Concatenation turns the id into a string; this replaces the studentId just read from
            // the extras, which is absent when a record is opened from the list.
            studentId = data.getStudentId() + "";
            getTime = data.getGetTime();
            studentLanId = data.getStudentLanId();
            lanCategory = data.getLanCategory();//外语语种
            for (Dict dict : listLanTypeBean) {
                if (dict.getKey().equals(lanCategory)) {
                    languageType.setText(dict.getValue());
                }
            }

            lanSubject = data.getLanSubject();//考试科目
            for (Dict dict : foreignTestType) {
                if (dict.getKey().equals(lanSubject)) {
                    examinationSubjects.setText(dict.getValue());
                }
            }

            lanGradeText.setText(data.getLanGrade());
            lanLevel = data.getLanLevel();
            for (Dict dict : languageLevel) {
                if (dict.getKey().equals(lanLevel)) {
                    level.setText(dict.getValue());
                }
            }

            // Uses the same year-month format as the time picker, so edited and newly picked dates
            // look alike.
            time.setText(DateTimeUtils.timeFormat("yyyy-MM", getTime));
        }
    }

    @Override
    public void onSaveSuccess(String message) {
        ToastUtil.show(message);
        finish();
    }

    @Override
    public void onSaveError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onUpdateSuccess(String message) {
        ToastUtil.show(message);
        finish();
    }

    @Override
    public void onUpdateError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void getLanguageInfoSuccess(PageInfo<LanguageInfoListBean> data) {

    }

    @Override
    public void getLanguageInfoError(String message) {

    }

    @Override
    public void onLanguageTypeSuccess(PageInfo<Dict> data) {
        listLanType.clear();
        if (data != null) {
            List<Dict> content = data.getContent();
            if (content != null && !content.isEmpty()) {
                for (Dict datum : content) {
                    listLanType.add(datum.getValue());
                    listLanTypeBean.add(datum);
                }
            }
        }

        try {
            // Sent with whatever studentId is set so far; on the first callback that may still be
            // null, and the reply is ignored here.
            inputLanguageInfoPersenter.getLanguageInfo(studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every dictionary callback reloads the extras, so the mode is set after whichever list
        // arrives first, and each later list fills its own label on its own run of setData.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            studentId = extras.getString("studentId");
            // A "data" extra marks edit mode; the add button on the list screen passes only
            // studentId, which leaves insert mode.
            LanguageInfoListBean data1 = (LanguageInfoListBean) extras.getSerializable("data");
            if (data1 != null) {
                isUpData = true;
                setData(data1);
            } else {
                isUpData = false;
            }
        } else {
            isUpData = false;
        }
    }

    @Override
    public void onDeleteSuccess(String message) {

    }

    @Override
    public void onDeleteError(String message) {

    }

    @Override
    public void onForeignTestTypSuccess(PageInfo<Dict> data) {
        foreignTestType.clear();
        if (data != null) {
            List<Dict> content = data.getContent();
            if (content != null && !content.isEmpty()) {
                foreignTestType.addAll(content);
            }
        }

        try {
            inputLanguageInfoPersenter.getLanguageInfo(studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            studentId = extras.getString("studentId");
            LanguageInfoListBean data1 = (LanguageInfoListBean) extras.getSerializable("data");
            if (data1 != null) {
                isUpData = true;
                setData(data1);
            } else {
                isUpData = false;
            }
        } else {
            isUpData = false;
        }
    }

    @Override
    public void onLevelSuccess(PageInfo<Dict> data) {
        languageLevel.clear();
        if (data != null) {
            List<Dict> content = data.getContent();
            if (content != null && !content.isEmpty()) {
                languageLevel.addAll(content);
            }
        }
        try {
            inputLanguageInfoPersenter.getLanguageInfo(studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            studentId = extras.getString("studentId");
            LanguageInfoListBean data1 = (LanguageInfoListBean) extras.getSerializable("data");
            if (data1 != null) {
                isUpData = true;
                setData(data1);
            } else {
                isUpData = false;
            }
        } else {
            isUpData = false;
        }
    }
}
