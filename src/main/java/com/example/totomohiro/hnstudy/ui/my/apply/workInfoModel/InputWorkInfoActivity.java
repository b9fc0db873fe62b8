/*
 * Lists the student's work-history entries and sends each action either to AddWorkActivity or to
 * the presenter. initData reads studentId from the extras, and onResume reloads the list through
 * the presenter. The add button passes only studentId, while a tap passes the whole entry as
 * "data" so it can be edited. A long press asks for confirmation before deleting by studentWorkId,
 * and a successful delete reloads the list.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.workInfoModel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.apply.WorkListAdapter;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.StudentWorkListBean;
import com.yz.widget.ExpandRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @description 工作经历集合页面. A tap edits an entry, a long press deletes it after confirmation.
 */
public class InputWorkInfoActivity extends BaseActivity implements InputWorkInfoView, View.OnClickListener, WorkListAdapter.OnSelectListener {
    /**
     * WorkListAdapter was given this same list in initView; it is only cleared and refilled, never
     * replaced, so the adapter always sees the current entries.
     */
    private final List<StudentWorkListBean> listData = new ArrayList<>();
    private WorkListAdapter workListAdapter;
    private InputWorkInfoPersenter inputWorkInfoPersenter;
    private String studentId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.addNewEducation).setOnClickListener(this);
        ExpandRecyclerView recyclerWork = findViewById(R.id.recyclerWork);
        workListAdapter = new WorkListAdapter(activity, listData);
        recyclerWork.setLayoutManager(new LinearLayoutManager(activity));
        recyclerWork.setAdapter(workListAdapter);
        workListAdapter.setOnSelectListener(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            studentId = extras.getString("studentId");
        }
        // loadList uses this presenter without a null check.
        inputWorkInfoPersenter = new InputWorkInfoPersenter(new InputWorkInfoInteractor(), this);
    }

    /**
     * Reloading on every resume picks up entries added or edited in AddWorkActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadList();
    }

    private void loadList() {
        try {
            inputWorkInfoPersenter.getWorkInfo(studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_work_info;
    }

    @Override
    protected String setTitle() {
        return "工作经历";
    }

    @Override
    public void getWorkInfoSuccess(PageInfo<StudentWorkListBean> bean) {
        // A null page leaves the old rows in place, while a page with null content empties the
        // list.
        if (bean != null) {
            listData.clear();
            if (bean.getContent() != null) {
                listData.addAll(bean.getContent());
            }
            workListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getWorkInfoError(String error) {
        ToastUtil.show(error);
    }

    /**
     * The save, update and industry callbacks are used only by AddWorkActivity, so this screen
     * leaves them empty.
     */
    @Override
    public void onIndustrySuccess(PageInfo<Dict> data) {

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
        // The list is reloaded from the server instead of removing the row locally, which keeps it
        // in step with the server.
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
            startActivity(bundle, AddWorkActivity.class);
        }
    }

    @Override
    public void onItemListener(View view, int position) {
        Bundle bundle = new Bundle();
        // Only the entry is passed; AddWorkActivity takes studentId from the entry itself.
        bundle.putSerializable("data", listData.get(position));
        startActivity(bundle, AddWorkActivity.class);
    }

    @Override
    public void onItemLongListener(View view, int position) {
        // The item is captured before the dialog opens, so confirming deletes this entry even if
        // the list is reloaded while the dialog is showing.
        StudentWorkListBean item = listData.get(position);
        new WarnDialog(activity, "确定删除此条经历?").rightListener(() -> {
            // The delete request carries only the entry's id, as a string.
            Map<String, String> map = new HashMap<>();
            map.put("studentWorkId", item.getStudentWorkId() + "");
            inputWorkInfoPersenter.delWorkInfo(map);
        }).show();
    }
}
