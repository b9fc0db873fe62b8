/*
 * Lists a student's foreign-language records and opens the edit screen from them: a tapped row
 * opens it with that record, the add button opens it empty with only the studentId, and a long
 * press asks for confirmation and deletes. The list is fetched in initData, again on every resume
 * so changes made on the edit screen appear, and again after a delete succeeds. The adapter shares
 * listData, so each fetch replaces its contents in place and then notifies.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.lanInfoModel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.apply.LanguageListAdapter;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.LanguageInfoListBean;
import com.yz.widget.ExpandRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @desc ：外语水平
 */

public class InputLanguageInfoActivity extends BaseActivity implements InputLanguageInfoView, View.OnClickListener, LanguageListAdapter.OnSelectListener {


    private InputLanguageInfoPersenter inputLanguageInfoPersenter;
    private String studentId;
    private final List<LanguageInfoListBean> listData = new ArrayList<>();
    private LanguageListAdapter languageListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_language_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.addNewEducation).setOnClickListener(this);
        languageListAdapter = new LanguageListAdapter(activity, listData);
        ExpandRecyclerView expandRecyclerView = findViewById(R.id.recyclerLanguage);
        expandRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        expandRecyclerView.setAdapter(languageListAdapter);
        languageListAdapter.setOnSelectListener(this);
    }

    @Override
    protected void initData() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Without extras studentId stays null and is sent that way.
                studentId = extras.getString("studentId");
            }

            inputLanguageInfoPersenter = new InputLanguageInfoPersenter(new InputLanguageInfoInteractor(), this);
            inputLanguageInfoPersenter.getLanguageInfo(studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String setTitle() {
        return "外语水平";
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            inputLanguageInfoPersenter.getLanguageInfo(studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Passing only studentId, with no "data" extra, opens the edit screen in insert mode.
        if (v.getId() == R.id.addNewEducation) {
            Bundle bundle = new Bundle();
            bundle.putString("studentId", studentId);
            startActivity(bundle, AddLanguageActivity.class);
        }
    }

    @Override
    public void onSaveSuccess(String message) {

    }

    @Override
    public void onSaveError(String message) {

    }

    @Override
    public void onUpdateSuccess(String message) {

    }

    @Override
    public void onUpdateError(String message) {

    }

    @Override
    public void getLanguageInfoSuccess(PageInfo<LanguageInfoListBean> data) {
        // Null data keeps the old rows; non-null data with empty content clears them.
        if (data != null) {
            listData.clear();
            List<LanguageInfoListBean> content = data.getContent();
            if (content != null && !content.isEmpty()) {
                listData.addAll(content);
            }
            languageListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getLanguageInfoError(String message) {

    }

    @Override
    public void onLanguageTypeSuccess(PageInfo<Dict> data) {

    }

    @Override
    public void onDeleteSuccess(String message) {
        ToastUtil.show(message);
        try {
            inputLanguageInfoPersenter.getLanguageInfo(studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onItemListener(View view, int position) {
        Bundle bundle = new Bundle();
        // Only the record is passed; the edit screen takes studentId from it.
        bundle.putSerializable("data", listData.get(position));
        startActivity(bundle, AddLanguageActivity.class);
    }

    @Override
    public void onItemLongListener(View view, int position) {
        // The row is read before the dialog opens, so confirming deletes that record even if the
        // list is refreshed meanwhile; its id is sent as a string form field.
        LanguageInfoListBean item = listData.get(position);
        new WarnDialog(activity, "确定删除此条经历?").rightListener(() -> {
            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("studentLanId", item.getStudentLanId() + "");
            inputLanguageInfoPersenter.delLanguageInfo(stringStringMap);
        }).show();
    }

    @Override
    public void onForeignTestTypSuccess(PageInfo<Dict> data) {

    }

    @Override
    public void onLevelSuccess(PageInfo<Dict> data) {

    }
}
