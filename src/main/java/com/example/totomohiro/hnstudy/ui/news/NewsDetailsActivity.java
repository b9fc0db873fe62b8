/*
 * Shows one news article, chosen by the cmsId extra, with a list of related news below it.
 * getBundle reads the id, and initData asks the presenter for the details and the related list.
 * Results arrive through the NewsContract.View callbacks and fill the header views, the WebView
 * and the related list. Tapping a related item opens a new instance of this same activity for that
 * item's id.
 */
package com.example.totomohiro.hnstudy.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.news.NewsAdapter;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.cms.Cms;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailsActivity extends BaseMVPActivity<NewsContract.View, NewsPresenter>
        implements NewsContract.View, OnItemClickListener {

    private TextView mTvRecyclerTitle, mTvDesc, mTvTitle, mTvCreateTime, mTvClicks;
    private WebView mWebView;
    private NewsAdapter mNewsAdapter;
    private final List<Cms> mCmsList = new ArrayList<>();
    /**
     * Stays 0 when the intent has no extras or no "cmsId" key.
     */
    private int mCmsId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_details;
    }

    @Override
    protected String setTitle() {
        return "新闻资讯";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarBackgroundWhite();
        mWebView = findViewById(R.id.web_view);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_news);
        Utils.setLoadDataWebViewSetting(activity, mWebView);
        mNewsAdapter = new NewsAdapter(mCmsList);
        Utils.setFootView(activity,recyclerView, mNewsAdapter, getString(R.string.no_more_for_now));

        mNewsAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mNewsAdapter);

        mTvTitle = findViewById(R.id.tv_title);
        mTvCreateTime = findViewById(R.id.tv_create_time);
        mTvClicks = findViewById(R.id.tv_clicks);
        mTvDesc = findViewById(R.id.tv_desc);
        mTvRecyclerTitle = findViewById(R.id.tv_recycler_title);
    }

    @Override
    protected void initData() {
        // With no presenter, neither request is made and the page stays blank.
        if (mPresenter != null) {
            mPresenter.getNewsDetails(mCmsId);
            mPresenter.getRelatedSuggestionNews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed explicitly after the base teardown, to release it along with
        // the activity.
        mWebView.destroy();
    }

    @Override
    public void getNewsDetailsSuccess(Cms cms) {
        mTvTitle.setText(cms.getCmsTitle());
        // Only the date part of the creation time is shown.
        mTvCreateTime.setText(DateTimeUtils.timeFormat("yyyy-MM-dd", cms.getCreateTime()));
        // Converted to a String, because setText(int) would read the number as a resource id.
        mTvClicks.setText(String.valueOf(cms.getClicks()));
        mTvDesc.setText(cms.getCmsDesc());
        // The article body is HTML, rendered in the WebView and not in a TextView.
        BaseUtil.loadDataWithBaseURLAddHead(mWebView, cms.getCmsContent());
    }

    @Override
    public void getNewsDetailsError(String msg) {
        ToastUtil.show(msg);
        // Hides the header fields on failure. The WebView and the related list are left as they
        // are.
        mTvTitle.setVisibility(View.GONE);
        mTvCreateTime.setVisibility(View.GONE);
        mTvClicks.setVisibility(View.GONE);
        mTvDesc.setVisibility(View.GONE);
    }

    @Override
    public void getNewsListSuccess(PageInfo<Cms> data) {
        // A null response or empty content leaves an empty list, and the section heading is then
        // hidden below.
        mCmsList.clear();
        if (data != null) {
            List<Cms> cmsList = data.getContent();
            if (cmsList != null && !cmsList.isEmpty()) {
                this.mCmsList.addAll(cmsList);
            }
        }
        if (mNewsAdapter != null) {
            mNewsAdapter.notifyDataSetChanged();
        }
        mTvRecyclerTitle.setVisibility(mCmsList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getNewsListError(String msg) {
        // A failed related-news request empties the list and hides its heading, so no stale items
        // from an earlier result remain.
        mCmsList.clear();
        if (mNewsAdapter != null) {
            mNewsAdapter.notifyDataSetChanged();
        }
        mTvRecyclerTitle.setVisibility(View.GONE);
    }

    @Override
    protected void getBundle(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Absent key yields 0.
            mCmsId = extras.getInt("cmsId");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Checks the network before opening another details page, and shows a toast instead when
        // offline.
        if (BaseUtil.networkIsNotConnected()) {
            ToastUtil.show(BaseUtil.getResString(R.string.network_error));
            return;
        }
        Bundle bundle = new Bundle();
        // position indexes mCmsList directly, so the list and the adapter must stay in step.
        bundle.putInt("cmsId", mCmsList.get(position).getCmsId());
        startActivity(bundle, NewsDetailsActivity.class);
    }
}
