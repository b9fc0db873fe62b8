/*
 * Shows a pull-to-refresh, load-more list of schools that the presenter fetches one page at a
 * time. pageNum holds the page last asked for: refresh resets it to 1, load-more raises it before
 * the request, and an error steps it back. onSuccess replaces the shared listData on page 1 and
 * appends to it otherwise, then works out whether every row is loaded, which sets the footer and
 * load-more state. Tapping a row opens WebContentActivity with that school's name and description.
 */
package com.example.totomohiro.hnstudy.ui.my.school;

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
import com.example.totomohiro.hnstudy.adapter.my.MySchoolAdapter;
import com.example.totomohiro.hnstudy.ui.web.WebContentActivity;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.MySchoolBean;
import com.yz.net.bean.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class MySchoolActivity extends BaseMVPActivity<MySchoolContract.View, MySchoolPresenter>
        implements MySchoolContract.View, OnItemClickListener, OnRefreshLoadMoreListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;

    private MySchoolAdapter mySchoolAdapter;
    /**
     * Owned here and handed to the adapter in initView, so onSuccess changes it in place and then
     * calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private final List<MySchoolBean> listData = new ArrayList<>();
    /**
     * 1-based page of the most recent request; it must match the page a reply belongs to, because
     * onSuccess only clears the list when this is 1.
     */
    private int pageNum = 1;
    /**
     * Inflated on the first end-of-list reply and reused later, so the footer is never inflated
     * twice.
     */
    private View mFootView;

    @Override
    protected String setTitle() {
        return getString(R.string.my_university);
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_school;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mySchoolAdapter = new MySchoolAdapter(listData);
        mySchoolAdapter.setOnItemClickListener(this);
        Utils.setEmptyView(activity, mRecyclerView, mySchoolAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(mySchoolAdapter);
    }

    @Override
    protected void initData() {
        // First load always asks for page 1; with no presenter attached nothing is requested and
        // the list stays empty.
        if (mPresenter != null) mPresenter.getMySchool(pageNum);
    }

    @Override
    public void onSuccess(PageInfo<MySchoolBean> data) {
        Utils.finishRefresh(mSmartRefreshLayout);
        // Clearing only on page 1 lets a refresh drop old rows while load-more pages add to them.
        if (pageNum == 1) listData.clear();
        int totalCount = 0;
        if (data != null) {
            List<MySchoolBean> list = data.getContent();
            if (list != null && !list.isEmpty()) {
                listData.addAll(list);
            }
            // Total item count is preferred; when it is missing or zero, the rows held are the
            // bound once the last of totalPages is loaded. With null data the bound stays 0.
            Integer t = data.getTotalCount();
            if (t != null && t > 0) {
                totalCount = t;
            } else {
                t = data.getTotalPages();
                if (t != null && pageNum >= t) totalCount = listData.size();
            }
        }
        // Example: totalCount 25 and 10 rows per page, so after page 3 listData holds 25 and the
        // footer replaces load-more. With null data and an empty list both sides are 0, so the
        // footer also shows.
        if (listData.size() == totalCount) {
            if (mFootView == null) {
                // The parent supplies layout params but attachToRoot is false, because the adapter
                // places the footer itself.
                mFootView = activity.getLayoutInflater().inflate(R.layout.layout_recycler_foot,
                        (ViewGroup) mRecyclerView.getParent(), false);
                TextView mTvFoot = mFootView.findViewById(R.id.tv_foot);
                mTvFoot.setText("暂没有其他大学了哦");
            }
            mySchoolAdapter.setFooterView(mFootView);
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            // A refresh can start again below the total, so a footer added earlier is taken off
            // and load-more turned back on.
            if (mFootView != null) mySchoolAdapter.removeFooterView(mFootView);
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        mySchoolAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int code, String message) {
        Utils.finishRefresh(mSmartRefreshLayout);
        // A failed page is asked for again by the next load-more.
        if (pageNum > 1) pageNum -= 1;
        // For this code the dialog joins the stored user name with a string resource, and its
        // right button closes the screen; any other code only shows the server message.
        if (code == 2001) {
            String name = SpUtil.getUser().getString("name", "");
            new WarnDialog(activity, name + getString(R.string.notClass))
                    .rightListener(this::finish).show();
        } else ToastUtil.show(message);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // position indexes listData directly, so the rows must stay in the same order as the
        // adapter shows them.
        MySchoolBean bean = listData.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getSchoolName());
        bundle.putString("content", bean.getSchoolDesc());
        startActivity(bundle, WebContentActivity.class);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request so that onSuccess sees a value above 1 and appends; onError
        // undoes this on failure.
        pageNum += 1;
        if (mPresenter != null) mPresenter.getMySchool(pageNum);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the next onSuccess clear the list before it adds rows.
        pageNum = 1;
        if (mPresenter != null) mPresenter.getMySchool(pageNum);
    }
}
