/*
 * Lists a student's education entries and opens the form to add or edit one. The list is fetched
 * on each resume and again after a delete, and the adapter reads the same listData that the
 * callbacks refill. Adding passes only studentId; editing passes the whole bean, from which the
 * form takes its ids.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.educationModel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.apply.EducationListAdapter;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.EducationInfoBean;
import com.yz.widget.ExpandRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @description 教育背景集合页面. A tap edits an entry, a long press deletes it after confirmation.
 */
public class InputEducationInfoActivity extends BaseActivity implements InputEducationInfoView, View.OnClickListener, EducationListAdapter.OnSelectListener {
    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than replaced.
     */
    private final List<EducationInfoBean> listData = new ArrayList<>();
    private EducationListAdapter educationListAdapter;
    private InputEducationInfoPersenter inputEducationInfoPersenter;
    /**
     * Null when no extras arrive; it is passed on as it stands.
     */
    private String studentId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.addNewEducation).setOnClickListener(this);
        ExpandRecyclerView recyclerEducation = findViewById(R.id.recyclerEducation);
        educationListAdapter = new EducationListAdapter(activity, listData);
        recyclerEducation.setLayoutManager(new LinearLayoutManager(activity));
        recyclerEducation.setAdapter(educationListAdapter);
        educationListAdapter.setOnSelectListener(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            studentId = extras.getString("studentId");
        }
        inputEducationInfoPersenter = new InputEducationInfoPersenter(new InputEducationInfoInteractor(), this);
    }

    /**
     * Reloading on every resume picks up entries added or edited in AddEducationActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadList();
    }

    private void loadList() {
        try {
            inputEducationInfoPersenter.getEducationInfo(studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_education_info;
    }

    @Override
    protected String setTitle() {
        return "教育背景";
    }

    @Override
    public void getEducationSuccess(PageInfo<Dict> educationBean) {

    }

    @Override
    public void getEducationInfoSuccess(PageInfo<EducationInfoBean> educationBean) {
        // A null answer keeps the current rows; a null content list empties them.
        if (educationBean != null) {
            listData.clear();
            if (educationBean.getContent() != null) {
                listData.addAll(educationBean.getContent());
            }
            educationListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getEducationInfoError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onSaveSuccess(String success) {

    }

    @Override
    public void onSaveError(String error) {

    }

    @Override
    public void onUpdateSuccess(String success) {

    }

    @Override
    public void onUpdateError(String error) {

    }

    @Override
    public void onDeleteSuccess(String success) {
        ToastUtil.show(success);
        // The list is refetched rather than the row being removed locally.
        loadList();
    }

    @Override
    public void onDeleteError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.addNewEducation) {
            Bundle bundle = new Bundle();
            bundle.putString("studentId", studentId);
            startActivity(bundle, AddEducationActivity.class);
        }
    }

    @Override
    public void onItemListener(View view, int position) {
        Bundle bundle = new Bundle();
        // No studentId extra here; the form reads it from the bean.
        bundle.putSerializable("data", listData.get(position));
        startActivity(bundle, AddEducationActivity.class);
    }

    @Override
    public void onItemLongListener(View view, int position) {
        // Taken before the dialog opens, so the delete targets this entry even if the list reloads
        // while the dialog is up.
        EducationInfoBean item = listData.get(position);
        new WarnDialog(activity, "确定删除此条经历?").rightListener(() -> {
            Map<String, String> map = new HashMap<>();
            // The id travels as a string in the map.
            map.put("studentEducationId", item.getStudentEducationId() + "");
            inputEducationInfoPersenter.delEducationInfo(map);
        }).show();
    }
}
