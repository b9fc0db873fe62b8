/*
 * Shows majors as a paged list with pull-to-refresh and load-more. initView wires the refresh
 * layout and adapter to this activity. initData asks the presenter for page 1, and onRefresh and
 * onLoadMore set pageNum before each further request. The presenter answers through success or
 * error. Both stop the refresh spinner and read the same pageNum: success replaces or appends
 * listData and decides whether more pages exist, while error steps pageNum back. Tapping a row
 * opens a web content screen with that major's name and description.
 */
package com.example.totomohiro.hnstudy.ui.my.major;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.my.MyMajorAdapter;
import com.example.totomohiro.hnstudy.ui.web.WebContentActivity;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.MyMajorBean;
import com.yz.net.bean.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的专业
 */
public class MyMajorActivity extends BaseMVPActivity<MyMajorContract.View, MyMajorPresenter>
        implements MyMajorContract.View, OnItemClickListener, OnRefreshLoadMoreListener {

    private RecyclerView mRecyclerView;
    private MyMajorAdapter myMajorAdapter;//我的专业adapter
    /**
     * The adapter is built on this list, and it is changed in place rather than replaced, so the
     * adapter only needs notifying after each change.
     */
    private final List<MyMajorBean> listData = new ArrayList<>();//我的专业data
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Footer that marks the end of the list; it is inflated on the first complete load and reused
     * after that.
     */
    private View mFootView;
    /**
     * 1-based page of the latest request; success and error read it to know which page they
     * answer.
     */
    private int pageNum = 1;

    @Override
    protected String setTitle() {
        return getString(R.string.my_major);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_major;
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        myMajorAdapter = new MyMajorAdapter(listData);
        Utils.setEmptyView(activity, mRecyclerView, myMajorAdapter);
        myMajorAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(myMajorAdapter);
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.getMyMajor(pageNum);
        }
    }

    @Override
    public void success(PageInfo<MyMajorBean> bean) {
        Utils.finishRefresh(mSmartRefreshLayout);
        if (pageNum == 1) {
            listData.clear();//pageNum等于1说明是第一页，清空listData
        }
        // Stays 0 when bean is null, neither count is present, or only a page count is present
        // and pages remain.
        int totalCount = 0;
        if (bean != null) {
            List<MyMajorBean> list = bean.getContent();
            if (list != null && !list.isEmpty()) {//非空判断，添加listData
                listData.addAll(list);
            }
            if (bean.getTotalCount() != null && bean.getTotalCount() > 0) {//totalCount存在并且大于0
                totalCount = bean.getTotalCount();
            } else if (bean.getTotalPages() != null && pageNum >= bean.getTotalPages()) {//否则判断是否已到最后一页
                totalCount = listData.size();//已到则所有数据都已加载
            }
        }
        // Example with 10 per page and totalCount 23: after page 1 size is 10, so load-more stays
        // on; after page 3 size is 23, so the footer shows and load-more is disabled. A null bean
        // on an empty list gives 0 == 0, so the footer also shows when nothing loaded.
        int size = listData.size();//listData大小
        if (size == totalCount) {//size等于服务器返回的总数据数
            if (mFootView == null) {
                // The parent only supplies layout params; false keeps the view detached so the
                // adapter can place it.
                mFootView = activity.getLayoutInflater().inflate(R.layout.layout_recycler_foot, (ViewGroup) mRecyclerView.getParent(), false);
                TextView mFootTv = mFootView.findViewById(R.id.tv_foot);
                mFootTv.setText("暂没有其他专业了哦");
            }
            myMajorAdapter.setFooterView(mFootView);//设置页脚footView
            mSmartRefreshLayout.setEnableLoadMore(false);//禁止加载更多
        } else {
            // A footer left from an earlier complete load is taken off once the list again reports
            // more to fetch, as after a refresh.
            if (mFootView != null) {
                myMajorAdapter.removeFooterView(mFootView);
            }
            mSmartRefreshLayout.setEnableLoadMore(true);//允许加载更多
        }
        myMajorAdapter.notifyDataSetChanged();//刷新adapter
    }

    @Override
    public void error(int code, String message) {
        Utils.finishRefresh(mSmartRefreshLayout);
        // A failed page is asked for again by the next load-more.
        if (pageNum > 1) {
            --pageNum;
        }
        // Code 2001 shows a dialog with the stored user name before the notClass text, and its
        // right button closes this screen; any other code only toasts the server message.
        if (code == 2001) {
            new WarnDialog(activity, SpUtil.getUser().getString("name", "") + getString(R.string.notClass)).rightListener(this::finish).show();
        } else {
            ToastUtil.show(message);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MyMajorBean myMajorBean = listData.get(position);
        Bundle mBundle = new Bundle();
        mBundle.putString("title", myMajorBean.getMajorName());
        mBundle.putString("content", myMajorBean.getMajorDesc());
        startActivity(mBundle, WebContentActivity.class);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request so success appends instead of clearing; error undoes it
        // if this page fails.
        ++pageNum;
        if (mPresenter != null) {
            mPresenter.getMyMajor(pageNum);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting makes success clear listData first, so a refresh replaces the rows instead of
        // appending duplicates.
        pageNum = 1;//每当刷新时pageNum初始化1
        if (mPresenter != null) {
            mPresenter.getMyMajor(pageNum);
        }
    }
}
