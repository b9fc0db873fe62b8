/*
 * Lets a student enter or edit the basic record. Name, ID card and phone are typed, while country,
 * education, major, channel and live city are chosen from pickers fed by dicts and area lists.
 * initData asks the presenter for the stored Student and for every list at once, and the answers
 * come back through the InputStudentInfoView callbacks as they arrive. A pick writes the chosen
 * key into a field. save checks the required fields, builds a JSON body and either updates the
 * stored record or creates one, closing the screen on success.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.totomohiro.hnstudy.R;
import com.yz.base.BaseActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SoftKeyBoardListener;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.city.CityBean;
import com.yz.net.bean.user.Student;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生的基本信息界面. Saving an ID card here is what unlocks the other sections of the application.
 */
public class InputPersonalInfoActivity extends BaseActivity implements InputStudentInfoView, View.OnClickListener {

    private EditText studentNameText;
    private EditText idCardText;
    private EditText mobileText;
    private TextView countryText;
    private TextView educationText;
    private TextView majorText;
    private TextView channelCodeText;
    private TextView liveCityText;
    /**
     * Created in initData, and every request and every step of the area cascade goes through it.
     */
    private InputStudentPersenter inputStudentPersenter;
    /**
     * The picker most recently built by showPicker, which the close and confirm buttons of its
     * layout reach through this field.
     */
    private OptionsPickerView mOptionsPickerView;
    /**
     * The record from getStudentInfoSuccess. It is null until that arrives or when the answer is
     * null, and it decides between update and save.
     */
    private Student data;
    /**
     * The dict lists are refilled in place by fill and keep the server's order, which is also the
     * order of the picker rows.
     */
    private final List<Dict> countryList = new ArrayList<>();
    private final List<Dict> educationList = new ArrayList<>();
    private final List<Dict> majorList = new ArrayList<>();
    private final List<Dict> channelCodeList = new ArrayList<>();
    /**
     * Holds provinces only: city and county pages go straight to a picker and are not kept.
     */
    private final List<CityBean> provinceList = new ArrayList<>();
    /**
     * Dict keys of the chosen values; these, not the labels, are saved.
     */
    private String country = "", education = "", tempMajor = "", channelCode = "";
    /**
     * Names and area ids of the live city picked in this visit; empty ids keep the stored city.
     */
    private final List<String> liveCityIds = new ArrayList<>();
    /**
     * The chosen area names joined with no separator and shown while picking, e.g. names P, then
     * C, then D give "PCD".
     */
    private String liveCityName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_personal_info;
    }

    @Override
    protected String setTitle() {
        return "基本信息";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarBackgroundWhite();
        findViewById(R.id.bt_save).setOnClickListener(this);
        studentNameText = findViewById(R.id.studentNameText);
        idCardText = findViewById(R.id.idCardText);
        mobileText = findViewById(R.id.mobileText);
        countryText = findViewById(R.id.countryText);
        // The choice fields are TextViews that open pickers on click, while the three EditTexts
        // are typed into.
        countryText.setOnClickListener(this);
        educationText = findViewById(R.id.educationText);
        educationText.setOnClickListener(this);
        majorText = findViewById(R.id.majorText);
        majorText.setOnClickListener(this);
        channelCodeText = findViewById(R.id.channelCodeText);
        channelCodeText.setOnClickListener(this);
        liveCityText = findViewById(R.id.liveCityText);
        liveCityText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter gets a new interactor and this activity as its view, so all results land
        // in the callbacks below.
        inputStudentPersenter = new InputStudentPersenter(new InputStudentInfoInteractor(), this);
        // Kept outside the try because it declares no JSONException.
        inputStudentPersenter.getStudentInfo();
        try {
            // The five loaders run in this order. If one throws, those after it are skipped and
            // the exception is only printed, leaving their lists empty.
            inputStudentPersenter.getCountry();
            inputStudentPersenter.getEducation();
            inputStudentPersenter.getMajorList();
            inputStudentPersenter.getChannelCode();
            inputStudentPersenter.getProvince();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, the save button included, before any picker
        // opens.
        SoftKeyBoardListener.hideSoftKeyboard(v);
        int id = v.getId();
        if (id == R.id.countryText) {
            showPicker("国籍", countryList, countryText);
        } else if (id == R.id.educationText) {
            showPicker("最高学历", educationList, educationText);
        } else if (id == R.id.majorText) {
            showPicker("意向专业", majorList, majorText);
        } else if (id == R.id.channelCodeText) {
            showPicker("招生渠道", channelCodeList, channelCodeText);
        } else if (id == R.id.liveCityText) {
            // Province, then city, then county: each choice loads the next level, whose picker
            // opens when it arrives.
            liveCityIds.clear();
            // Clearing both means a new choice starts from the province and never appends to an
            // old one. Closing a later picker keeps the levels chosen so far, and save sends those
            // ids.
            liveCityName = "";
            showPicker("现居城市", provinceList, liveCityText);
        } else if (id == R.id.bt_save) {
            save();
        }
    }

    /**
     * One picker at a time over the given list; confirm hands the shown item to onPicked.
     */
    private void showPicker(String title, List<?> list, TextView target) {
        // The select callback receives wheel indices. Only options1 is used because setPicker gets
        // a single column, and that index reads the item straight from list.
        mOptionsPickerView = new OptionsPickerBuilder(activity, (options1, option2, options3, v1) -> onPicked(list.get(options1), target))
                .setLayoutRes(R.layout.pickerview_options_custom, v -> {
                    ((TextView) v.findViewById(R.id.tv_title)).setText(title);
                    v.findViewById(R.id.iv_close).setOnClickListener(v1 -> mOptionsPickerView.dismiss());
                    v.findViewById(R.id.tv_confirm).setOnClickListener(v1 -> {
                        // returnData fires the select callback above with the current position,
                        // which reaches onPicked before the picker is dismissed.
                        mOptionsPickerView.returnData();
                        mOptionsPickerView.dismiss();
                    });
                }).setOutSideCancelable(false).build();
        // Areas show their names, dicts their values.
        List<String> labels = new ArrayList<>();
        for (Object item : list) {
            labels.add(item instanceof CityBean ? ((CityBean) item).getAreaName() : item.toString());
        }
        // The labels follow list one to one, which is what lets options1 index list in the
        // callback.
        mOptionsPickerView.setPicker(labels);
        mOptionsPickerView.show();
    }

    /**
     * Routes a confirmed item. An area extends the live city path and may fetch the next level,
     * while a Dict stores its key in the field that matches target.
     */
    private void onPicked(Object item, TextView target) {
        if (item instanceof CityBean) {
            CityBean city = (CityBean) item;
            // Each level adds one id, so the list size tells which level was just chosen: 1 for a
            // province, 2 for a city, 3 for a county.
            liveCityIds.add(city.getAreaId());
            liveCityName += city.getAreaName();
            liveCityText.setText(liveCityName);
            try {
                // The third level is the last: a county ends the choice.
                if (liveCityIds.size() == 1) {
                    // A province was picked. Its id is the parent for the city request, whose
                    // answer opens the next picker in getCitySuccess.
                    inputStudentPersenter.getCity(city.getAreaId());
                } else if (liveCityIds.size() == 2) {
                    // A city was picked, and its counties arrive in getCountySuccess.
                    inputStudentPersenter.getCounty(city.getAreaId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        // Every item that is not an area is a Dict, since only the four dict pickers pass one.
        Dict dict = (Dict) item;
        // The label is shown on screen while the key goes into the matching field for save.
        target.setText(dict.getValue());
        if (target == countryText) {
            country = dict.getKey();
        } else if (target == educationText) {
            education = dict.getKey();
        } else if (target == majorText) {
            tempMajor = dict.getKey();
        } else {
            // Any other target is the channel picker, the only remaining Dict picker.
            channelCode = dict.getKey();
        }
    }

    private void save() {
        String studentName = BaseUtil.getText(studentNameText);
        String idCard = BaseUtil.getText(idCardText);
        String mobile = BaseUtil.getText(mobileText);
        // The first empty required field shows its hint as the toast; the channel and the live
        // city are optional.
        String hint = "";
        // TextUtils.isEmpty treats null as empty, so a record whose dict keys came back null still
        // blocks saving until a choice is made. Only the first gap in this order is reported.
        if (TextUtils.isEmpty(studentName)) {
            hint = BaseUtil.getHint(studentNameText);
        } else if (TextUtils.isEmpty(idCard)) {
            hint = BaseUtil.getHint(idCardText);
        } else if (TextUtils.isEmpty(mobile)) {
            hint = BaseUtil.getHint(mobileText);
        } else if (TextUtils.isEmpty(country)) {
            hint = BaseUtil.getHint(countryText);
        } else if (TextUtils.isEmpty(education)) {
            hint = BaseUtil.getHint(educationText);
        } else if (TextUtils.isEmpty(tempMajor)) {
            hint = BaseUtil.getHint(majorText);
        }
        if (!TextUtils.isEmpty(hint)) {
            ToastUtil.show(hint);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("studentName", studentName);
            jsonObject.put("idCard", idCard);
            jsonObject.put("mobile", mobile);
            jsonObject.put("country", country);
            jsonObject.put("education", education);
            jsonObject.put("tempMajor", tempMajor);
            // channelCode is optional and goes out as the empty string when nothing was chosen.
            jsonObject.put("channelCode", channelCode);
            // Sent as text holding a JSON array of area ids, as the other-info screen sends
            // bornCity, e.g. ["46","4601"].
            if (!liveCityIds.isEmpty()) {
                jsonObject.put("liveCity", new JSONArray(liveCityIds).toString());
            }
            // Without a record the answer's empty data still maps to a Student, whose id is 0.
            if (data != null && data.getStudentId() != 0) {
                // An update carries the stored studentId in the body, and a save sends the same
                // fields without it.
                jsonObject.put("studentId", data.getStudentId());
                inputStudentPersenter.updataStudentInfo(jsonObject);
            } else {
                inputStudentPersenter.saveStudentInfo(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored keys as labels once both the record and the dicts are there, whichever
     * comes last.
     */
    private void showLabels() {
        // Dicts that arrive before the record only fill their lists, and the labels wait for the
        // record.
        if (data == null) {
            return;
        }
        setLabel(countryList, country, countryText);
        setLabel(educationList, education, educationText);
        setLabel(majorList, tempMajor, majorText);
        setLabel(channelCodeList, channelCode, channelCodeText);
    }

    /**
     * Writes the value of every Dict whose key equals key, so with duplicate keys the last match
     * wins. With no match, such as an empty or unknown key, the text stays as it was.
     */
    private void setLabel(List<Dict> list, String key, TextView target) {
        for (Dict dict : list) {
            if (TextUtils.equals(dict.getKey(), key)) {
                target.setText(dict.getValue());
            }
        }
    }

    private void fill(List<Dict> list, PageInfo<Dict> pageInfo) {
        // Cleared first so a repeated answer replaces the list rather than adding to it. A null
        // page or null content leaves the list empty.
        list.clear();
        if (pageInfo != null && pageInfo.getContent() != null) {
            list.addAll(pageInfo.getContent());
        }
        // Each dict arrival retries the labels, covering the case where the record came first.
        showLabels();
    }

    @Override
    public void getStudentInfoSuccess(Student student) {
        // Stored even when null, which later sends save down the create path.
        data = student;
        if (student != null) {
            studentNameText.setText(student.getStudentName());
            idCardText.setText(student.getIdCard());
            mobileText.setText(student.getMobile());
            // Only the stored display text is shown. liveCityIds stay empty, so save leaves
            // liveCity out unless a new city is picked.
            liveCityText.setText(student.getLiveCityText());
            // The keys are kept as returned, possibly null, and become labels at once if the dicts
            // are already loaded.
            country = student.getCountry();
            education = student.getEducation();
            tempMajor = student.getTempMajor();
            channelCode = student.getChannelCode();
            showLabels();
        }
    }

    @Override
    public void getStudentInfoError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onSaveSuccess(String msg) {
        ToastUtil.show(msg);
        // The screen closes only on success, and an error toast leaves the input in place for
        // another try.
        finish();
    }

    @Override
    public void onSaveError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onUpdateSuccess(String msg) {
        ToastUtil.show(msg);
        finish();
    }

    @Override
    public void onUpdateError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void getProvinceSuccess(PageInfo<CityBean> pageInfo) {
        // Only stored here, because the province picker opens from a tap, not from this answer.
        provinceList.clear();
        if (pageInfo != null && pageInfo.getContent() != null) {
            provinceList.addAll(pageInfo.getContent());
        }
    }

    @Override
    public void getCitySuccess(PageInfo<CityBean> pageInfo) {
        // An empty or missing city page opens no picker, so the choice ends at the province with
        // one id.
        if (pageInfo != null && pageInfo.getContent() != null && !pageInfo.getContent().isEmpty()) {
            showPicker("城市", pageInfo.getContent(), liveCityText);
        }
    }

    @Override
    public void getCountySuccess(PageInfo<CityBean> pageInfo) {
        // In the same way, an empty county page ends the choice at the city with two ids.
        if (pageInfo != null && pageInfo.getContent() != null && !pageInfo.getContent().isEmpty()) {
            showPicker("区县", pageInfo.getContent(), liveCityText);
        }
    }

    @Override
    public void getWorkingLifeSuccess(PageInfo<Dict> pageInfo) {

    }

    @Override
    public void getCountrySuccess(PageInfo<Dict> pageInfo) {
        fill(countryList, pageInfo);
    }

    @Override
    public void getEducationSuccess(PageInfo<Dict> pageInfo) {
        fill(educationList, pageInfo);
    }

    @Override
    public void getChannelCodeSuccess(PageInfo<Dict> pageInfo) {
        fill(channelCodeList, pageInfo);
    }

    @Override
    public void getChannelCodeError(String msg) {

    }

    @Override
    public void getMajorListSuccess(PageInfo<Dict> pageInfo) {
        fill(majorList, pageInfo);
    }

    @Override
    public void getMajorListError(String msg) {
        ToastUtil.show(msg);
    }
}
