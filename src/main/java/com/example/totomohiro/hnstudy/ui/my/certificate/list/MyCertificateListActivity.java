/*
 * Shows the courses returned by the presenter in a list, and a tap opens CertificateActivity for
 * that course. initData requests the list, and onCertListSuccess clears and refills listData,
 * which is the list the adapter was built with, and then notifies the adapter. Only the course
 * name and its lastTime are passed on, as the "courseName" and "lastTime" extras.
 */
package com.example.totomohiro.hnstudy.ui.my.certificate.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.my.MyCertificateAdapter;
import com.example.totomohiro.hnstudy.ui.my.certificate.detail.CertificateActivity;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的证书: the courses the user finished; a row opens its certificate.
 */
public class MyCertificateListActivity extends BaseMVPActivity<MyCertificateListContract.View, MyCertificateListPresenter>
        implements MyCertificateListContract.View, OnItemClickListener {

    /**
     * MyCertificateAdapter shares this list; replacing it instead of refilling it would leave the
     * adapter showing the old list.
     */
    private final List<Course> listData = new ArrayList<>();
    private MyCertificateAdapter mAdapter;

    @Override
    protected String setTitle() {
        return "我的证书";
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_certificate_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new MyCertificateAdapter(listData);
        mAdapter.setOnItemClickListener(this);
        Utils.setEmptyView(activity, recyclerView, mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.getCertList();
        }
    }

    @Override
    public void onCertListSuccess(PageInfo<Course> data) {
        listData.clear();
        // A null page or null content leaves the list empty instead of keeping the previous rows.
        if (data != null && data.getContent() != null) {
            listData.addAll(data.getContent());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCertListError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Course course = listData.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("courseName", course.getCourseName());
        // Stored with putLong, so the receiving screen has to read it with getLong.
        bundle.putLong("lastTime", course.getLastTime());
        startActivity(bundle, CertificateActivity.class);
    }
}
