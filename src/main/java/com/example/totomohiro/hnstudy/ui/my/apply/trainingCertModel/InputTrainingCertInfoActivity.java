/*
 * List screen for a student's training certificates. The list is reloaded through
 * InputTrainingCertPersenter in every onResume, so records added or edited in
 * AddTrainingCertActivity show up once that screen finishes. The add button opens
 * AddTrainingCertActivity with only the studentId, and tapping an item opens it with that record
 * under "data". A long press asks for confirmation, deletes the record and reloads the list on
 * success. The save and update callbacks are empty because this screen never saves.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.trainingCertModel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.apply.TrainingCertListAdapter;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.TrainingCertListBean;
import com.yz.widget.ExpandRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class InputTrainingCertInfoActivity extends BaseActivity implements InputTrainingCertView, View.OnClickListener, TrainingCertListAdapter.OnSelectListener {
    private String studentId;
    private InputTrainingCertPersenter inputTrainingCertPersenter;
    /**
     * Final and shared with the adapter, so it is refilled in place instead of being replaced;
     * each change must be followed by notifyDataSetChanged.
     */
    private final List<TrainingCertListBean> listData = new ArrayList<>();
    private TrainingCertListAdapter trainingCertListAdapter;
    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.addNewEducation).setOnClickListener(this);
        ExpandRecyclerView recyclerTrainingCert = findViewById(R.id.recyclerTrainingCert);
        trainingCertListAdapter = new TrainingCertListAdapter(activity, listData);
        recyclerTrainingCert.setLayoutManager(new LinearLayoutManager(activity));
        recyclerTrainingCert.setAdapter(trainingCertListAdapter);
        trainingCertListAdapter.setOnSelectListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, studentId stays null and is passed to the list request as null.
            studentId = bundle.getString("studentId");
        }
        inputTrainingCertPersenter = new InputTrainingCertPersenter(new InputTrainingCertInteractor(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on the first show and again after returning from the add/edit screen, so the
            // list always reflects the latest save.
            inputTrainingCertPersenter.getTrainingCertList(studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetTrainingCertListSuccess(PageInfo<TrainingCertListBean> data) {
        // Clearing first means a response with null or empty content leaves an empty list on
        // screen instead of stale rows.
        listData.clear();
        final List<TrainingCertListBean> dataList = data.getContent();
        if (dataList != null && !dataList.isEmpty()) {
            listData.addAll(dataList);
        }
        trainingCertListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetTrainingCertListError(String errorMessage) {
        ToastUtil.show(errorMessage);
    }

    @Override
    public void onDeleteSuccess(String successMsg) {
        ToastUtil.show(successMsg);
        try {
            // A successful delete triggers a full reload instead of removing the row locally.
            inputTrainingCertPersenter.getTrainingCertList(studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteError(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    @Override
    public void onSaveSuccess(String successMsg) {

    }

    @Override
    public void onSaveError(String errorMsg) {
    }

    @Override
    public void onUpdateSuccess(String successMsg) {
    }

    @Override
    public void onUpdateError(String errorMsg) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addNewEducation) {
                Bundle bundle = new Bundle();
                bundle.putString("studentId", studentId);
                startActivity(bundle, AddTrainingCertActivity.class);
        }
    }

    @Override
    public void onItemListener(View view, int position) {
        Bundle bundle = new Bundle();
        // Only the record is passed; AddTrainingCertActivity reads the studentId from it.
        bundle.putSerializable("data", listData.get(position));
        startActivity(bundle, AddTrainingCertActivity.class);
    }

    @Override
    public void onItemLongListener(View view, int position) {
        TrainingCertListBean item = listData.get(position);
        // The delete request is sent only from the dialog's right button, with the id converted to
        // a string.
        new WarnDialog(activity, "确定删除此条经历?").rightListener(() -> {
            Map map = new HashMap<>();
            map.put("studentTrainingCertId", item.getStudentTrainingCertId() + "");
            inputTrainingCertPersenter.deleteTrainingCert(map);
        }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_training_cert_info;
    }

    @Override
    protected String setTitle() {
        return "培训认证";
    }
}
