/*
 * Collects a student's contact, emergency-contact, work-history and birthplace details and sends
 * them to the server. initData asks the presenter for the stored student record and the
 * working-life options, and the presenter answers through the view callbacks here, which fill the
 * form. The save button checks required fields in a fixed order, builds one JSON object, and
 * updates the record when one was loaded or saves a new one when none was. A bottom popup with
 * three chained lists picks province, city and county, and each pick requests the next level. The
 * uploaded documents can be downloaded in the background and then opened.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.utils.UserUtils;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SoftKeyBoardListener;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ThreadPool;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.city.CityBean;
import com.yz.net.bean.user.Student;
import com.yz.net.util.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生的其他信息界面
 */
public class InputPersonalOtherInfoActivity extends BaseActivity implements InputStudentInfoView, View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    /**
     * 微信
     */
    private EditText weiXingText;

    /**
     * qq
     */
    private EditText qqText;

    /**
     * 邮件
     */
    private EditText emailText;


    /**
     * 紧急联系人姓名
     */
    private EditText urgentContactName;

    /**
     * 紧急联系人英文姓
     */
    private EditText urgentContactNameEn;

    /**
     * 紧急联系人邮件
     */
    private EditText urgentContactEmail;

    /**
     * 紧急联系人电话
     */
    private EditText urgentContactMobile;

    /**
     * 紧急联系人和申请人关系
     */
    private EditText urgentContactRelationship;
    /**
     * 紧急联系人和申请人关系英文
     */
    private EditText urgentContactRelationshipEn;

    /**
     * 行业
     */
    private EditText industryText;

    /**
     * 职位
     */
    private EditText positionText;

    /**
     * Stored birthplace code from the loaded record. While it is non-empty, save leaves "bornCity"
     * out of the JSON. Confirming a popup selection clears it so the new pick is sent.
     */
    private String bornCityPrevious;
    /**
     * Stored live-city code. While it is non-empty, save leaves "liveCity" out of the JSON.
     */
    private String liveCityPrevious;
    /**
     * Province, city and county area ids, in that order, copied in when the popup selection is
     * confirmed. Empty trailing slots are dropped before saving.
     */
    private final String[] bornCityIds = {"", "", ""};
    /**
     * Same three-slot layout as bornCityIds, used for the "liveCity" value.
     */
    private final String[] liveCityIds = {"", "", ""};
    /**
     * Last record delivered by the presenter, or null when there is none. It gates the document
     * downloads and supplies studentId for updates.
     */
    private Student data;
    /**
     * Working-life options for the picker. Each entry's value is shown to the user and its key is
     * what gets stored.
     */
    private final List<Dict> workLife = new ArrayList<>();
    /**
     * Kept in the same order as provinceListAdapter's rows, so a clicked list position indexes
     * straight into it. cityList and countyList follow the same rule.
     */
    private final List<CityBean> provinceList = new ArrayList<>();
    private final List<CityBean> cityList = new ArrayList<>();
    private final List<CityBean> countyList = new ArrayList<>();

    private TextView selectBornCity;
    private TextView spinnerWorkingLife;
    private InputStudentPersenter inputStudentPersenter;
    /**
     * Set to true once a non-null record arrives. It chooses between the update call and the save
     * call.
     */
    private boolean isUpdata = false;
    /**
     * Built on the first tap of the working-life field and reused after that.
     */
    private OptionsPickerView mOptionsPickerView;
    private EditText industryEnText;
    private EditText positionEnText;
    private TextView motivationLetterText;
    private TextView motivationLetterEnText;
    private TextView applyReasonText;
    private TextView applyReasonEnText;
    private ProgressLoadingDialog mDialog;

    /**
     * Built together with the three list adapters on the first birthplace tap. The province, city
     * and county callbacks dereference those adapters, so they may only run after the popup
     * exists.
     */
    private PopupWindow popWindow;
    private ListView listProvince, listCity, listCounty;
    private ArrayAdapter<String> provinceListAdapter, cityListAdapter, countyListAdapter;
    /**
     * Display names of the current popup picks, joined for the label on confirm. "" means that
     * level has not been picked.
     */
    private String province = "";
    private String city = "";
    private String county = "";
    /**
     * Area ids of the current popup picks. A pick at a higher level resets the lower ones to null.
     */
    private String provinceAreaId, cityAreaId, countyAreaId;
    /**
     * Working-life key sent as "workingLife". It comes from the loaded record or from the picker,
     * not from the label text.
     */
    private String workingLife = "";


    @Override
    protected int getLayoutId() {
        // Pan mode shifts the window so the focused field stays visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_input_personal_info2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.bt_save).setOnClickListener(this);
        setTopBarBackgroundWhite();
        // Shown while a document downloads and dismissed by the download callbacks.
        mDialog = new ProgressLoadingDialog(activity, "正在下载");
        //基本信息
        selectBornCity = findViewById(R.id.selectBornCity);
        selectBornCity.setOnClickListener(this);
        spinnerWorkingLife = findViewById(R.id.spinnerWorkingLife);
        spinnerWorkingLife.setOnClickListener(this);

        //下载
        motivationLetterText = findViewById(R.id.motivationLetterText);
        motivationLetterText.setOnClickListener(this);
        motivationLetterEnText = findViewById(R.id.motivationLetterEnText);
        motivationLetterEnText.setOnClickListener(this);
        applyReasonText = findViewById(R.id.applyReasonText);
        applyReasonText.setOnClickListener(this);
        applyReasonEnText = findViewById(R.id.applyReasonEnText);
        applyReasonEnText.setOnClickListener(this);

        // These fields have no listeners; their text is only read when the user saves.
        weiXingText = findViewById(R.id.weiXingText);
        qqText = findViewById(R.id.qqText);
        emailText = findViewById(R.id.emailText);
        urgentContactName = findViewById(R.id.urgentContactName);
        urgentContactNameEn = findViewById(R.id.urgentContactNameEn);

        urgentContactEmail = findViewById(R.id.urgentContactEmail);
        urgentContactMobile = findViewById(R.id.urgentContactMobile);
        urgentContactRelationship = findViewById(R.id.urgentContactRelationship);
        urgentContactRelationshipEn = findViewById(R.id.urgentContactRelationshipEn);
        industryText = findViewById(R.id.industryText);
        industryEnText = findViewById(R.id.industryEnText);
        positionText = findViewById(R.id.positionText);
        positionEnText = findViewById(R.id.positionEnText);
    }

    @Override
    protected void initData() {
        // The presenter receives this activity as its view, and every result comes back through
        // the callback methods below.
        inputStudentPersenter = new InputStudentPersenter(new InputStudentInfoInteractor(), this);
        // Two independent requests. Their callbacks write to separate state, so the order of the
        // replies does not matter.
        inputStudentPersenter.getStudentInfo();
        try {
            inputStudentPersenter.getWorkingLife();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getStudentInfoSuccess(Student data) {
        // Stored even when null, so that later clicks see that no record exists.
        this.data = data;
        if (data != null) {
            isUpdata = true;
            // When the "isSubmit" flag in the "apply" preferences is true, every field whose
            // stored value is empty gets a red hint, marking what is still missing.
            if (SpUtil.getSp("apply").getBoolean("isSubmit", false)) {
                setColor(this.data.getIndustry(), industryText);
                setColor(this.data.getIndustryEn(), industryEnText);
                setColor(this.data.getEmail(), emailText);
                setColor(this.data.getWorkingLife(), spinnerWorkingLife);
                setColor(this.data.getPosition(), positionText);
                setColor(this.data.getPositionEn(), positionEnText);

                setColor(this.data.getUrgentContact(), urgentContactName);
                setColor(this.data.getUrgentContactEn(), urgentContactNameEn);
                setColor(this.data.getUrgentContactRelationship(), urgentContactRelationship);
                setColor(this.data.getUrgentContactRelationshipEn(), urgentContactRelationshipEn);
                setColor(this.data.getUrgentContactMobile(), urgentContactMobile);
                setColor(this.data.getUrgentContactEmail(), urgentContactEmail);
                setColor(this.data.getMotivationLetter(), motivationLetterText);
                setColor(this.data.getMotivationLetterEn(), motivationLetterEnText);
                setColor(this.data.getApplyReason(), applyReasonText);
                setColor(this.data.getApplyReasonEn(), applyReasonEnText);

            }

            // Kept so that save does not resend these places unless the user confirms a new pick.
            bornCityPrevious = this.data.getBornCity();
            liveCityPrevious = this.data.getLiveCity();
            selectBornCity.setText(this.data.getBornCityText());

            weiXingText.setText(this.data.getWeixin());
            qqText.setText(this.data.getQq());
            emailText.setText(this.data.getEmail());
            urgentContactName.setText(this.data.getUrgentContact());
            urgentContactNameEn.setText(this.data.getUrgentContactSurname());
            urgentContactRelationship.setText(this.data.getUrgentContactRelationship());
            urgentContactRelationshipEn.setText(this.data.getUrgentContactRelationshipEn());
            urgentContactMobile.setText(this.data.getUrgentContactMobile());
            urgentContactEmail.setText(this.data.getUrgentContactEmail());

            industryText.setText(this.data.getIndustry());
            industryEnText.setText(this.data.getIndustryEn());
            positionText.setText(this.data.getPosition());
            positionEnText.setText(this.data.getPositionEn());

            // The assignment inside the condition also sets workingLife, so an unchanged form
            // resends the stored key. Codes "1" to "6" map to year ranges; for example, "3" shows
            // "10-15年". Any other code leaves the label blank while workingLife still holds it.
            if (!TextUtils.isEmpty(workingLife = this.data.getWorkingLife())) {
                switch (workingLife) {
                    case "1":
                        spinnerWorkingLife.setText("1-5年");
                        break;
                    case "2":
                        spinnerWorkingLife.setText("5-10年");
                        break;
                    case "3":
                        spinnerWorkingLife.setText("10-15年");
                        break;
                    case "4":
                        spinnerWorkingLife.setText("15-20年");
                        break;
                    case "5":
                        spinnerWorkingLife.setText("20-25年");
                        break;
                    case "6":
                        spinnerWorkingLife.setText("25年以上");
                        break;

                }
            }
            // Each hint shows whether a document is on file: an empty value asks for an upload
            // from a computer, otherwise it offers a tap to download. The fourth line tests the
            // negation with its branches swapped, which gives the same result.
            motivationLetterText.setHint(TextUtils.isEmpty(this.data.getMotivationLetter()) ? "请在电脑端上传" : "点击下载预览");
            motivationLetterEnText.setHint(TextUtils.isEmpty(this.data.getMotivationLetterEn()) ? "请在电脑端上传" : "点击下载预览");
            applyReasonText.setHint(TextUtils.isEmpty(this.data.getApplyReason()) ? "请在电脑端上传" : "点击下载预览");
            applyReasonEnText.setHint(!TextUtils.isEmpty(this.data.getApplyReasonEn()) ? "点击下载预览" : "请在电脑端上传");

        } else {
            // With no record, save later takes the create path instead of the update path.
            isUpdata = false;
        }
    }

    @Override
    public void getWorkingLifeSuccess(PageInfo<Dict> data) {
        // Cleared first so a repeated reply does not duplicate entries. A null or empty page
        // leaves the picker with no options.
        workLife.clear();
        if (data != null) {
            List<Dict> result = data.getContent();
            if (result != null && !result.isEmpty()) {
                workLife.addAll(result);
            }
        }
    }

    @Override
    public void getProvinceSuccess(PageInfo<CityBean> data) {
        // A new province list makes any shown cities and counties stale, so all three adapters are
        // emptied.
        provinceListAdapter.clear();
        cityListAdapter.clear();
        countyListAdapter.clear();
        provinceList.clear();
        if (data != null) {
            List<CityBean> result = data.getContent();
            if (result != null && !result.isEmpty()) {
                provinceList.addAll(result);
                // Rows are added in provinceList order, which keeps list position and bean index
                // aligned for onItemClick.
                for (CityBean cityBean : provinceList) {
                    provinceListAdapter.add(cityBean.getAreaName());
                }
                provinceListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getCitySuccess(PageInfo<CityBean> data) {
        // New cities make the county list stale, so it is cleared as well.
        cityListAdapter.clear();
        countyListAdapter.clear();
        cityList.clear();
        if (data != null) {
            List<CityBean> result = data.getContent();
            if (result != null && !result.isEmpty()) {
                cityList.addAll(result);
                for (CityBean cityBean : cityList) {
                    cityListAdapter.add(cityBean.getAreaName());
                }
                cityListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getCountySuccess(PageInfo<CityBean> data) {
        countyListAdapter.clear();
        countyList.clear();
        if (data != null) {
            List<CityBean> result = data.getContent();
            if (result != null && !result.isEmpty()) {
                countyList.addAll(result);
                for (CityBean cityBean : countyList) {
                    countyListAdapter.add(cityBean.getAreaName());
                }
                countyListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The view interface requires these callbacks, but this screen does not use channel, country,
     * education or major data, so they do nothing.
     */
    @Override
    public void getChannelCodeError(String string) {

    }

    @Override
    public void getChannelCodeSuccess(PageInfo<Dict> data) {

    }

    @Override
    public void getCountrySuccess(PageInfo<Dict> data) {

    }

    @Override
    public void getEducationSuccess(PageInfo<Dict> data) {

    }

    @Override
    public void getStudentInfoError(String data) {
        ToastUtil.show(data);
    }

    /**
     * A successful save or update shows the server message and closes the screen. The error
     * callbacks only show the message, so the user can retry.
     */
    @Override
    public void onSaveSuccess(String data) {
        ToastUtil.show(data);
        finish();
    }

    @Override
    public void onSaveError(String data) {
        ToastUtil.show(data);
    }

    @Override
    public void onUpdateSuccess(String data) {
        ToastUtil.show(data);
        finish();
    }

    @Override
    public void onUpdateError(String data) {
        ToastUtil.show(data);
    }

    @Override
    public void getMajorListSuccess(PageInfo<Dict> data) {

    }

    @Override
    public void getMajorListError(String data) {

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before the click is handled.
        SoftKeyBoardListener.hideSoftKeyboard(v);
        int id = v.getId();
        if (id == R.id.bt_save) {
            try {
                String email = BaseUtil.getText(emailText);

                String urgentContactTextString = BaseUtil.getText(urgentContactName);
                String urgentContactTextStringEn = BaseUtil.getText(urgentContactNameEn);
                String urgentContactRelationshipText = BaseUtil.getText(urgentContactRelationship);
                String urgentContactRelationshipTextEn = BaseUtil.getText(urgentContactRelationshipEn);
                String urgentContactMobileText = BaseUtil.getText(urgentContactMobile);
                String urgentContactEmailText = BaseUtil.getText(urgentContactEmail);
                String industry = BaseUtil.getText(industryText);
                String industryEnStr = BaseUtil.getText(industryEnText);
                String position = BaseUtil.getText(positionText);
                String positionEnStr = BaseUtil.getText(positionEnText);

                // The chain stops at the first empty required field, in screen order, and that
                // field's hint becomes the toast. WeChat and QQ are optional. For example, with
                // email filled and the contact name empty, the name field's hint is shown and
                // nothing is sent.
                String hintString = "";
                if (TextUtils.isEmpty(email)) {
                    hintString = BaseUtil.getHint(emailText);
                } else if (TextUtils.isEmpty(urgentContactTextString)) {
                    hintString = BaseUtil.getHint(urgentContactName);
                } else if (TextUtils.isEmpty(urgentContactTextStringEn)) {
                    hintString = BaseUtil.getHint(urgentContactNameEn);
                } else if (TextUtils.isEmpty(urgentContactRelationshipText)) {
                    hintString = BaseUtil.getHint(urgentContactRelationship);
                } else if (TextUtils.isEmpty(urgentContactRelationshipTextEn)) {
                    hintString = BaseUtil.getHint(urgentContactRelationshipEn);
                } else if (TextUtils.isEmpty(urgentContactMobileText)) {
                    hintString = BaseUtil.getHint(urgentContactMobile);
                } else if (TextUtils.isEmpty(urgentContactEmailText)) {
                    hintString = BaseUtil.getHint(urgentContactEmail);
                } else if (TextUtils.isEmpty(BaseUtil.getText(spinnerWorkingLife))) {
                    hintString = BaseUtil.getHint(spinnerWorkingLife);
                } else if (TextUtils.isEmpty(industry)) {
                    hintString = BaseUtil.getHint(industryText);
                } else if (TextUtils.isEmpty(industryEnStr)) {
                    hintString = BaseUtil.getHint(industryEnText);
                } else if (TextUtils.isEmpty(position)) {
                    hintString = BaseUtil.getHint(positionText);
                } else if (TextUtils.isEmpty(positionEnStr)) {
                    hintString = BaseUtil.getHint(positionEnText);
                }

                if (TextUtils.isEmpty(hintString)) {

                    JSONObject jsonObject = new JSONObject();

                    // Sent only when there is no stored birthplace or a new pick was confirmed.
                    // Empty trailing ids are trimmed: an empty city id drops slots 2 and 1,
                    // leaving only the province, and an empty county id drops slot 2. For example,
                    // {"11","1101",""} becomes [11, 1101] before it is parsed.
                    if (TextUtils.isEmpty(bornCityPrevious)) {
                        StringBuilder stringBuilder = new StringBuilder();
                        JSONArray bornJsonArray = TextUtils.isEmpty(bornCityIds[1]) ? new JSONArray(Arrays.toString(BaseUtil.deleteStrWithIndex(BaseUtil.deleteStrWithIndex(bornCityIds, 2), 1))) :
                                TextUtils.isEmpty(bornCityIds[2]) ? new JSONArray(Arrays.toString(BaseUtil.deleteStrWithIndex(bornCityIds, 2))) : new JSONArray(Arrays.toString(bornCityIds));
                        stringBuilder.append("[");
                        // Each element is wrapped in double quotes, with a comma after every
                        // element except the last.
                        for (int i = 0; i < bornJsonArray.length(); i++) {
                            if (i != bornJsonArray.length() - 1) {
                                stringBuilder.append("\"");
                                stringBuilder.append(bornJsonArray.get(i).toString());
                                stringBuilder.append("\"");
                                stringBuilder.append(",");
                            } else {
                                stringBuilder.append("\"");
                                stringBuilder.append(bornJsonArray.get(i).toString());
                                stringBuilder.append("\"");
                            }
                        }
                        stringBuilder.append("]");
                        // The value is the array as text, for example ["11","1101"], and not a
                        // nested JSON array.
                        jsonObject.put("bornCity", stringBuilder.toString());
                    }

                    // Same trimming and quoting as the birthplace block, applied to liveCityIds
                    // under "liveCity".
                    if (TextUtils.isEmpty(liveCityPrevious)) {
                        StringBuilder stringBuilder = new StringBuilder();
                        JSONArray liveJsonArray = TextUtils.isEmpty(liveCityIds[1]) ? new JSONArray(Arrays.toString(BaseUtil.deleteStrWithIndex(BaseUtil.deleteStrWithIndex(liveCityIds, 2), 1))) :
                                TextUtils.isEmpty(liveCityIds[2]) ? new JSONArray(Arrays.toString(BaseUtil.deleteStrWithIndex(liveCityIds, 2))) : new JSONArray(Arrays.toString(liveCityIds));
                        stringBuilder.append("[");
                        for (int i = 0; i < liveJsonArray.length(); i++) {
                            if (i != liveJsonArray.length() - 1) {
                                stringBuilder.append("\"");
                                stringBuilder.append(liveJsonArray.get(i).toString());
                                stringBuilder.append("\"");
                                stringBuilder.append(",");
                            } else {
                                stringBuilder.append("\"");
                                stringBuilder.append(liveJsonArray.get(i).toString());
                                stringBuilder.append("\"");
                            }
                        }
                        stringBuilder.append("]");
                        jsonObject.put("liveCity", stringBuilder.toString());
                    }
                    jsonObject.put("weixin", BaseUtil.getText(weiXingText));
                    jsonObject.put("qq", BaseUtil.getText(qqText));
                    jsonObject.put("email", email);

                    jsonObject.put("urgentContact", urgentContactTextString);
                    jsonObject.put("urgentContactSurname", urgentContactTextStringEn);
                    jsonObject.put("urgentContactRelationship", urgentContactRelationshipText);
                    jsonObject.put("urgentContactRelationshipEn", urgentContactRelationshipTextEn);
                    jsonObject.put("urgentContactMobile", urgentContactMobileText);
                    jsonObject.put("urgentContactEmail", urgentContactEmailText);


                    // Sends the stored key, not the visible label.
                    jsonObject.put("workingLife", workingLife);
                    jsonObject.put("industry", industry);
                    jsonObject.put("industryEn", industryEnStr);
                    jsonObject.put("position", position);
                    jsonObject.put("positionEn", positionEnStr);
                    // An update carries the loaded record's studentId. Without a record, the save
                    // request carries no id.
                    if (isUpdata && data != null) {
                        jsonObject.put("studentId", data.getStudentId());
                        inputStudentPersenter.updataStudentInfo(jsonObject);
                    } else {
                        inputStudentPersenter.saveStudentInfo(jsonObject);
                    }
                } else {
                    ToastUtil.show(hintString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.spinnerWorkingLife) {
            if (mOptionsPickerView == null) {
                // The select callback uses options1 as an index into workLife, shows that entry's
                // value and stores its key.
                mOptionsPickerView = new OptionsPickerBuilder(activity, (options1, option2, options3, v1) -> {
                    spinnerWorkingLife.setText(workLife.get(options1).getValue());
                    workingLife = workLife.get(options1).getKey();
                }).setLayoutRes(R.layout.pickerview_options_custom, layoutView -> {
                    TextView textView = layoutView.findViewById(R.id.tv_title);
                    textView.setText("工作年限");
                    // Close dismisses without selecting. Confirm calls returnData, which fires the
                    // select callback, and then dismisses. Outside taps do not cancel the picker.
                    layoutView.findViewById(R.id.iv_close).setOnClickListener(view -> mOptionsPickerView.dismiss());
                    layoutView.findViewById(R.id.tv_confirm).setOnClickListener(view -> {
                        mOptionsPickerView.returnData();
                        mOptionsPickerView.dismiss();
                    });
                }).setOutSideCancelable(false)
                        .build();
            }
            // The list is set again on every show, so options that arrive after the picker was
            // built still appear.
            mOptionsPickerView.setPicker(workLife);
            mOptionsPickerView.show();
        } else if (id == R.id.selectBornCity) {
            if (popWindow == null) {
                View view = View.inflate(activity, R.layout.popup_selectcity, null);
                // Full screen width, one third of the screen height, and focusable so the lists
                // receive touches. The translucent background dims the popup area.
                popWindow = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels, (getResources().getDisplayMetrics().heightPixels / 3));
                popWindow.setAnimationStyle(R.style.PopupWindowAnimation);
                popWindow.setFocusable(true);
                popWindow.setOutsideTouchable(false);
                popWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
                popWindow.setOnDismissListener(this);
                listProvince = view.findViewById(R.id.listProvince);
                listCity = view.findViewById(R.id.listCity);
                listCounty = view.findViewById(R.id.listCounty);
                provinceListAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item);
                listProvince.setAdapter(provinceListAdapter);
                cityListAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item);
                listCity.setAdapter(cityListAdapter);
                countyListAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item);
                listCounty.setAdapter(countyListAdapter);
                listProvince.setOnItemClickListener(this);
                listCity.setOnItemClickListener(this);
                listCounty.setOnItemClickListener(this);
                try {
                    // The province list is requested only once, when the popup is built. Later
                    // opens reuse the loaded lists.
                    inputStudentPersenter.getProvince();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cancel and confirm are routed back into this same onClick.
                view.findViewById(R.id.cancel).setOnClickListener(this);
                view.findViewById(R.id.determine).setOnClickListener(this);
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the screen behind the popup on every show; onDismiss puts alpha back to 1.
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            // Anchored to the content root and shown at the bottom centre of the screen.
            View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //下载文档
        } else if (id == R.id.motivationLetterText) {
            // These clicks do nothing until a record has loaded. download also ignores an empty
            // URL.
            if (data != null) {
                download(data.getMotivationLetter());
            }
        } else if (id == R.id.motivationLetterEnText) {
            if (data != null) {
                download(data.getMotivationLetterEn());
            }
        } else if (id == R.id.applyReasonText) {
            if (data != null) {
                download(data.getApplyReason());
            }
        } else if (id == R.id.applyReasonEnText) {
            if (data != null) {
                download(data.getApplyReasonEn());
            }
        } else if (id == R.id.cancel) {
            // Cancel leaves province, city and county as they are, so a later confirm still
            // applies those picks.
            popWindow.dismiss();
        } else if (id == R.id.determine) {//确认选择
            // Clearing the stored code makes save send the new ids. The label joins the names with
            // no separator, and levels not picked add "". Only bornCityIds is updated here.
            bornCityPrevious = "";
            selectBornCity.setText((province + city + county));
            bornCityIds[0] = provinceAreaId;
            bornCityIds[1] = cityAreaId;
            bornCityIds[2] = countyAreaId;
            popWindow.dismiss();
        }
    }

    /**
     * Ignores an empty URL. Otherwise it shows the dialog and runs the transfer on the thread
     * pool. The file goes to the "bbs" folder under external storage with a random UUID name and a
     * .docx extension, so two downloads never share a name. On success it returns to the UI thread
     * to toast, open the file and dismiss the dialog. On failure it dismisses the dialog, shows a
     * toast and logs through UserUtils.errorSave with code 4.
     */
    private void download(String downloadUrl) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            mDialog.show();
            ThreadPool.execute(() -> {
                String destFileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                UUID uuid = UUID.randomUUID();
                DownloadUtil.getInstance().download(downloadUrl, destFileDir + "/bbs/", uuid + ".docx", new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        runOnUiThread(() -> {
                            ToastUtil.show("下载成功");
                            DownloadUtil.getInstance().openFile(activity, file);
                            mDialog.dismiss();
                        });
                    }

                    // Progress is not shown; the dialog just stays up until the download finishes
                    // or fails.
                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        mDialog.dismiss();
                        ToastUtil.show("下载失败，请检查手机储存权限");
                        UserUtils.errorSave(4, "文件下载失败，请检查手机储存权限" + e.toString());
                    }
                });
            });
        }
    }

    /**
     * Only turns the hint red for an empty value. A non-empty value leaves the hint color
     * unchanged.
     */
    private void setColor(String data, TextView textView) {
        if (TextUtils.isEmpty(data)) {
            textView.setHintTextColor(Color.RED);
        }
    }

    /**
     * The clicked list is identified by comparing it with the three list views. A province pick
     * resets the city and county picks and requests that province's cities. A city pick resets the
     * county and requests its counties. A county pick only records itself. The nulled ids read as
     * empty at save time, so those levels are trimmed away.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.equals(listProvince)) {
            CityBean dict = provinceList.get(position);
            province = dict.getAreaName();
            provinceAreaId = dict.getAreaId();
            // The earlier province's city and county no longer apply.
            city = "";
            cityAreaId = null;
            county = "";
            countyAreaId = null;
            try {
                inputStudentPersenter.getCity(provinceAreaId + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (parent.equals(listCity)) {
            CityBean dict = cityList.get(position);
            city = dict.getAreaName();
            cityAreaId = dict.getAreaId();
            county = "";
            countyAreaId = null;
            try {
                inputStudentPersenter.getCounty(cityAreaId + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (parent.equals(listCounty)) {
            CityBean dict = countyList.get(position);
            county = dict.getAreaName();
            countyAreaId = dict.getAreaId();
        }
    }

    /**
     * Text shown in the title bar.
     */
    @Override
    protected String setTitle() {
        return "其他信息";
    }

    @Override
    public void onDismiss() {
        // Undoes the dimming set when the popup was shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }
}
