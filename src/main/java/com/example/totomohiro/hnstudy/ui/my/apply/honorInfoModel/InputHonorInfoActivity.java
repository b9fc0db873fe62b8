/*
 * Lists a student's honor entries and lets the user open, add or delete them. The list is fetched
 * through InputHonorInfoPersenter in initData and again on every resume, and each result replaces
 * the contents of listData, which the adapter displays. A tap opens AddHonorActivity in edit mode
 * with the tapped entry, and the add button opens it in add mode with the studentId. A long press
 * asks for confirmation before deleting, and a successful delete triggers a fresh fetch.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.honorInfoModel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.apply.HonorListAdapter;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.HonorInfoListBean;
import com.yz.widget.ExpandRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @description 所获荣誉集合页面
 */
public class InputHonorInfoActivity extends BaseActivity implements InputHonorInfoView,View.OnClickListener,HonorListAdapter.OnSelectListener{
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced, and every change is followed by notifyDataSetChanged.
     */
    private final List<HonorInfoListBean> listData=new ArrayList<>();
    private HonorListAdapter honorListAdapter;
    private InputHonorInfoPersenter inputHonorInfoPersenter;
    /**
     * Stays null when the launch had no extras, and the list requests are then sent with a null
     * id.
     */
    private String studentId;
    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.addNewEducation).setOnClickListener(this);
        ExpandRecyclerView recyclerHonor = findViewById(R.id.recyclerHonor);
        honorListAdapter = new HonorListAdapter(activity, listData);
        recyclerHonor.setLayoutManager(new LinearLayoutManager(activity));
        recyclerHonor.setAdapter(honorListAdapter);
        honorListAdapter.setOnSelectListener(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            studentId=extras.getString("studentId");
        }
        inputHonorInfoPersenter = new InputHonorInfoPersenter(new InputHonorInfoInteractor(), this);
        try {
            // A JSONException is only logged, and the rows stay as they were.
            inputHonorInfoPersenter.getHonorInfo(studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Fetching again on each resume shows entries that were added or edited in
            // AddHonorActivity once that screen finishes.
            inputHonorInfoPersenter.getHonorInfo(studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getHonorInfoSuccess(PageInfo<HonorInfoListBean> honorInfoListBean) {
        // A null page leaves the current rows unchanged, while a page with null or empty content
        // clears them.
        if (honorInfoListBean!=null){
            listData.clear();
            List<HonorInfoListBean> content = honorInfoListBean.getContent();
            if (content!=null&&!content.isEmpty()){
                listData.addAll(content);
            }
            honorListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Load failures are ignored, so the rows shown before stay on screen.
     */
    @Override
    public void getHonorInfoError(String error) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_honor_info;
    }

    @Override
    protected String setTitle() {
        return "所获荣誉";
    }

    /**
     * Entries are saved in AddHonorActivity, so the save and update callbacks stay empty here.
     */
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
        // After a delete the list is fetched again instead of removing the row locally, so the
        // rows match what the server returns.
        try {
            inputHonorInfoPersenter.getHonorInfo(studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.addNewEducation){
            Bundle bundle = new Bundle();
            // Only the student id is passed, which makes AddHonorActivity open in add mode.
            bundle.putString("studentId",studentId);
            startActivity(bundle,AddHonorActivity.class);
        }
    }

    @Override
    public void onItemListener(View view, int position) {
        Bundle bundle = new Bundle();
        // The whole bean is passed as "data", which switches AddHonorActivity to edit mode. That
        // screen takes the student id from the bean, so none is added here.
        bundle.putSerializable("data",listData.get(position));
        startActivity(bundle,AddHonorActivity.class);

    }

    @Override
    public void onItemLongListener(View view, int position) {
        // The item is taken when the dialog opens, so a reload meanwhile cannot change it.
        HonorInfoListBean item = listData.get(position);
        WarnDialog mWarnDialog = new WarnDialog(activity, "确定删除此条经历?");
        // The delete request runs only when the dialog's right button is pressed; closing the
        // dialog any other way sends nothing.
        mWarnDialog.rightListener(() -> {
            Map<String,String> stu= new HashMap<>();
            // The id is sent as a string because postMap takes string values.
            stu.put("studentHonorId",item.getStudentHonorId()+"");
            inputHonorInfoPersenter.delHonorInfo(stu);
        });
        mWarnDialog.show();
    }
}
