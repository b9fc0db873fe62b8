/*
 * Lists classes page by page with pull-to-refresh and load-more, and lets the user switch the
 * default class. Paging goes through the shared pageNum field: onRefresh and onLoadMore set it
 * before asking the presenter, getMyClassListSuccess uses it to replace or append listData and to
 * allow or stop load-more, and error steps it back. A switch tap opens a confirmation dialog.
 * Confirming sends classId and studentId, and setDefaultClassSuccess then reloads page 1 and posts
 * an event. Tapping a row instead opens a web page with the class name and description.
 */
package com.example.totomohiro.hnstudy.ui.my.myclass;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.my.MyClassesAdapter;
import com.example.totomohiro.hnstudy.dialog.WarnDialog2;
import com.example.totomohiro.hnstudy.ui.web.WebContentActivity;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.MyClassBean;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.event.EventBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心-班级
 */
public class MyClassActivity extends BaseMVPActivity<MyClassContract.View, MyClassPresenter> implements
        MyClassContract.View, OnItemClickListener, OnItemChildClickListener,
        OnRefreshLoadMoreListener {

    private RecyclerView mRecyclerView;
    private MyClassesAdapter myClassesAdapter;
    private final List<MyClassBean> listData = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mFootView;
    /**
     * 1-based page of the latest list request, read by both the list success callback and the
     * error callback.
     */
    private int pageNum = 1;
    /**
     * Student sent with a default-class switch; it comes from the launching intent, or else from
     * stored user data.
     */
    private String studentId;

    @Override
    protected String setTitle() {
        return getString(R.string.my_class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_class;
    }

    @Override
    protected void getBundle(Intent intent) {
        Bundle mBundle = intent.getExtras();
        if (mBundle != null) {
            studentId = mBundle.getString("studentId");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        myClassesAdapter = new MyClassesAdapter(listData);
        myClassesAdapter.setOnItemClickListener(this);
        myClassesAdapter.setOnItemChildClickListener(this);
        Utils.setEmptyView(activity, mRecyclerView, myClassesAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(myClassesAdapter);
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.getMyClass(pageNum);
        }
        // Only the switch request reads studentId, so filling it after the first list request is
        // sent is enough. A missing stored id becomes the string "0".
        if (TextUtils.isEmpty(studentId))
            studentId = String.valueOf(SpUtil.getUser().getLong("studentId", 0L));
    }

    @Override
    public void getMyClassListSuccess(PageInfo<MyClassBean> bean) {
        Utils.finishRefresh(mSmartRefreshLayout);
        if (pageNum == 1) {
            listData.clear();//pageNum等于1说明是第一页，清空listData
        }
        // Stays 0 when bean is null, neither count is present, or only a page count is present
        // and pages remain.
        int totalCount = 0;
        if (bean != null) {
            List<MyClassBean> list = bean.getContent();
            if (list != null && !list.isEmpty()) {//非空判断，添加listData
                listData.addAll(list);
            }
            if (bean.getTotalCount() != null && bean.getTotalCount() > 0) {//totalCount存在并且大于0
                totalCount = bean.getTotalCount();
            } else if (bean.getTotalPages() != null && pageNum >= bean.getTotalPages()) {//否则判断是否已到最后一页
                totalCount = listData.size();//已到则所有数据都已加载
            }
        }
        int size = listData.size();//listData大小
        // Example with 10 per page and totalCount 12: page 1 gives size 10, so load-more stays on;
        // page 2 gives 12, so the footer shows. If only totalPages 2 comes back, page 1 leaves
        // totalCount 0 and more is allowed, and page 2 sets it to the list size.
        if (size == totalCount) {//size等于服务器返回的总数据数
            if (mFootView == null) {
                // The parent only supplies layout params; false leaves the view detached for the
                // adapter to place.
                mFootView = activity.getLayoutInflater().inflate(R.layout.layout_recycler_foot, (ViewGroup) mRecyclerView.getParent(), false);
                TextView mFootTv = mFootView.findViewById(R.id.tv_foot);
                mFootTv.setText("暂没有其他班级了哦");
            }
            myClassesAdapter.setFooterView(mFootView);//设置页脚footView
            mSmartRefreshLayout.setEnableLoadMore(false);//禁止加载更多
        } else {
            // A footer left from an earlier complete load is taken off once the list again has
            // more to fetch, as after a refresh.
            if (mFootView != null) {
                myClassesAdapter.removeFooterView(mFootView);
            }
            mSmartRefreshLayout.setEnableLoadMore(true);//允许加载更多
        }
        myClassesAdapter.notifyDataSetChanged();//刷新adapter
    }

    @Override
    public void error(int code, String message) {
        Utils.finishRefresh(mSmartRefreshLayout);
        // A failed page is asked for again by the next load-more.
        if (pageNum > 1) {
            --pageNum;
        }
        // Code 2001 shows a dialog with the stored user name before the notClass text, and its
        // right button closes the screen; other codes only toast the message.
        if (code == 2001) {
            new WarnDialog(activity, SpUtil.getUser().getString("name", "") + getString(R.string.notClass)).rightListener(this::finish).show();
        } else {
            ToastUtil.show(message);
        }
    }

    @Override
    public void setDefaultClassSuccess() {
        // Page 1 makes the reply clear listData, so the whole list is fetched again after the
        // switch.
        pageNum = 1;
        if (mPresenter != null) {
            mPresenter.getMyClass(pageNum);
        }
        // Other subscribers on the default EventBus learn of the switch through an EventBean built
        // with 3.
        EventBus.getDefault().post(new EventBean(3));
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MyClassBean item = listData.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("title", item.getClassName());
        bundle.putString("content", item.getClassDesc());
        startActivity(bundle, WebContentActivity.class);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only the switch button inside a row is handled; clicks on other child views do nothing.
        if (view.getId() == R.id.tv_switch_to_this_class) {
            if (mPresenter != null) {
                // Nothing is sent until the user confirms. The class is taken from listData when
                // the dialog opens, so a reload meanwhile cannot change it.
                MyClassBean item = listData.get(position);
                new WarnDialog2(activity, "确定要切换成此班级吗？").rightListener(() -> mPresenter.setDefaultClass(String.valueOf(item.getClassId()), studentId)).show();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request so the reply appends; error undoes it when this page
        // fails.
        ++pageNum;
        if (mPresenter != null) {
            mPresenter.getMyClass(pageNum);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting makes the reply clear listData first, so a refresh replaces the rows instead
        // of duplicating them.
        pageNum = 1;
        if (mPresenter != null) {
            mPresenter.getMyClass(pageNum);
        }
    }
}
