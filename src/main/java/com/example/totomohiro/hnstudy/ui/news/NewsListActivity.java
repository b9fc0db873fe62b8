package com.example.totomohiro.hnstudy.ui.news;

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
import com.example.totomohiro.hnstudy.adapter.news.NewsAdapter;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.KLog;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.cms.Cms;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged news list with pull-to-refresh and load-more. pageNum holds the page last requested.
 */
public class NewsListActivity extends BaseMVPActivity<NewsContract.View, NewsPresenter>
        implements NewsContract.View, OnRefreshLoadMoreListener, OnItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private NewsAdapter mNewsAdapter;
    private final List<Cms> mCmsList = new ArrayList<>();
    /**
     * Starts at 1. onRefresh resets it to 1 and onLoadMore increments it before requesting; a
     * failed load more steps it back.
     */
    private int pageNum = 1;
    private View mFootView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    protected String setTitle() {
        return "学院资讯";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mNewsAdapter = new NewsAdapter(mCmsList);
        Utils.setEmptyView(activity, mRecyclerView, mNewsAdapter);

        mNewsAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mNewsAdapter);
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.getNewsList(pageNum);
        }
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    public void getNewsListSuccess(PageInfo<Cms> data) {
        Utils.finishRefresh(mSmartRefreshLayout);
        // Only page 1 replaces the list. Later pages append to it.
        if (pageNum == 1) {
            this.mCmsList.clear();
        }
        // Stays 0 when data is null, neither total is set, or only totalPages is and pages remain.
        int total = 0;
        if (data != null) {
            List<Cms> cmsList = data.getContent();
            if (cmsList != null && !cmsList.isEmpty()) {
                this.mCmsList.addAll(cmsList);
            }
            // 优先使用 totalCount，没有时以 totalPages 判断是否已到最后一页
            Integer totalCount = data.getTotalCount();
            if (totalCount != null && totalCount > 0) {
                total = totalCount;
            } else {
                Integer totalPages = data.getTotalPages();
                if (totalPages != null && pageNum >= totalPages) {
                    total = this.mCmsList.size();
                }
            }
        }

        // Paging ends when the loaded row count equals total. For example, 20 rows with
        // totalCount 20 shows the footer and disables load-more, while 10 of 20 keeps it enabled.
        // An empty list with no totals also counts as the end.
        if (mCmsList.size() == total) {
            // The footer is inflated once and reused on later pages.
            if (mFootView == null) {
                mFootView = activity.getLayoutInflater().inflate(
                        R.layout.layout_recycler_foot, (ViewGroup) mRecyclerView.getParent(), false);
                TextView textView = mFootView.findViewById(R.id.tv_foot);
                textView.setText("暂没有更多了哦");
                mFootView.setBackgroundResource(R.color.fff2f4f9);
            }
            mNewsAdapter.setFooterView(mFootView);
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            // Removed only if it was ever created.
            if (mFootView != null) {
                mNewsAdapter.removeFooterView(mFootView);
            }
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        if (mNewsAdapter != null) {
            mNewsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getNewsListError(String msg) {
        // Ends the refresh or load-more animation on error as well. A failed later page is stepped
        // back, so the next load more asks for it again.
        Utils.finishRefresh(mSmartRefreshLayout);
        if (pageNum > 1) {
            pageNum -= 1;
        }
        KLog.e(msg);
    }

    @Override
    public void getNewsDetailsSuccess(Cms cms) {

    }

    @Override
    public void getNewsDetailsError(String msg) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request. A failure steps it back.
        pageNum += 1;
        if (mPresenter != null) {
            mPresenter.getNewsList(pageNum);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        if (mPresenter != null) {
            mPresenter.getNewsList(pageNum);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("cmsId", mCmsList.get(position).getCmsId());
        startActivity(bundle, NewsDetailsActivity.class);
    }
}
