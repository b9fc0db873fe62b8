/*
 * Shows a paged list of trial courses under pull-to-refresh and opens a detail screen for a tapped
 * row. initData asks the presenter for page 1, onRefresh resets pageNum to 1 and onLoadMore raises
 * it before asking again. The presenter answers through getAuditionListSuccess or
 * getAuditionListError, which read pageNum to replace or append rows and to step back after a
 * failure. The rows live in one list that the adapter is built over, and a footer plus disabled
 * load more mark the moment every row is held.
 */
package com.example.totomohiro.hnstudy.ui.audition.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.audition.AuditionListAdapter;
import com.example.totomohiro.hnstudy.ui.audition.details.AuditionDetailsActivity;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.online.VideoOnlineTrial;

import java.util.ArrayList;
import java.util.List;

public class AuditionListActivity extends BaseMVPActivity<AuditionListContract.View, AuditionListPresenter> implements AuditionListContract.View,
        OnRefreshLoadMoreListener, OnItemClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Inflated on the first fully loaded response and then kept, so later responses add or remove
     * this same footer rather than inflating another.
     */
    private View mFootView;
    private AuditionListAdapter mAuditionListAdapter;

    /**
     * The adapter is built over this very list, so it is only cleared and appended in place and
     * the adapter shows changes after notifyDataSetChanged.
     */
    private final List<VideoOnlineTrial> mVideoOnlineTrialList = new ArrayList<>();
    /**
     * The page last requested, starting at 1, and stepped back when a later page fails. The success
     * handler reads it to decide whether to replace or append.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audition_list;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView ivBack = findViewById(R.id.iv_top_bar_left);
        ivBack.setImageResource(R.mipmap.ic_back_white);
        ivBack.setOnClickListener(v -> finish());

        TextView tvTitle = findViewById(R.id.tv_top_bar_title);
        tvTitle.setTextColor(BaseUtil.getColor(R.color.white));
        tvTitle.setText(R.string.audition_course);

        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);

        // One listener object handles both pull-to-refresh and load more, and the two share
        // pageNum.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAuditionListAdapter = new AuditionListAdapter(mVideoOnlineTrialList);
        mAuditionListAdapter.setOnItemClickListener(this);
        Utils.setEmptyView(activity, mRecyclerView, mAuditionListAdapter);
        mRecyclerView.setAdapter(mAuditionListAdapter);
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.getAuditionList(pageNum);
        }
    }

    @Override
    public void getAuditionListSuccess(PageInfo<VideoOnlineTrial> body) {
        // The indicator is stopped first, so it ends whatever the body holds.
        Utils.finishRefresh(mSmartRefreshLayout);

        // Page 1 means a first load or a refresh, so old rows are replaced; any later page is
        // appended.
        if (pageNum == 1) {
            mVideoOnlineTrialList.clear();
        }

        // Example with pages of 20 and a totalCount of 45: after page 1 the list holds 20, not 45,
        // so load more stays on; after page 3 it holds 45, the footer appears and load more is
        // turned off. With a null body on page 1, the cleared list holds 0 rows, equal to the
        // total left at 0, so it also counts as fully loaded.
        int totalCount = 0;
        if (body != null) {
            List<VideoOnlineTrial> list = body.getContent();
            if (list != null && !list.isEmpty()) {
                mVideoOnlineTrialList.addAll(list);
            }

            Integer totalCountArg = body.getTotalCount();
            if (totalCountArg != null && totalCountArg > 0) {
                totalCount = totalCountArg;
            } else {
                // When totalCount is missing or not positive, the rows held are the total once the
                // last of totalPages is loaded.
                Integer totalPageArg = body.getTotalPages();
                if (totalPageArg != null && pageNum >= totalPageArg) {
                    totalCount = mVideoOnlineTrialList.size();
                }
            }
        }

        //数据条数和总数相等，已全部加载完
        if (mVideoOnlineTrialList.size() == totalCount) {
            if (mFootView == null) {
                // Inflating against the RecyclerView's parent gives the footer its layout params,
                // while attachToRoot false leaves adding it to the adapter.
                mFootView = activity.getLayoutInflater().inflate(R.layout.layout_recycler_foot, (ViewGroup) mRecyclerView.getParent(), false);
                TextView tvFoot = mFootView.findViewById(R.id.tv_foot);
                tvFoot.setText(R.string.no_more_for_now);
            }
            mAuditionListAdapter.setFooterView(mFootView);
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            // A footer shown earlier is removed when, say, a refresh returns 20 rows of 45 and
            // more can be loaded again.
            if (mFootView != null) {
                mAuditionListAdapter.removeFooterView(mFootView);
            }
            mSmartRefreshLayout.setEnableLoadMore(true);
        }

        if (mAuditionListAdapter != null) {
            //刷新列表，加载数据
            mAuditionListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getAuditionListError(String message) {
        // The indicator is stopped and the list kept; a failed later page is asked for again on the
        // next load more.
        Utils.finishRefresh(mSmartRefreshLayout);
        // pageNum never drops below 1, so a failed first load or refresh still asks for page 1
        // next time.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum is raised before the request so the success handler sees the page that was asked
        // for; the error handler undoes the step.
        pageNum++;
        if (mPresenter != null) {
            mPresenter.getAuditionList(pageNum);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        if (mPresenter != null) {
            mPresenter.getAuditionList(pageNum);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Without a connection the tap only shows a toast and no detail screen opens.
        if (BaseUtil.networkIsNotConnected()) {
            ToastUtil.show(BaseUtil.getResString(R.string.network_error));
            return;
        }

        Bundle bundle = new Bundle();
        // position indexes the same list the adapter shows, and the detail screen gets that row's
        // trial id under the key "trialId".
        bundle.putInt("trialId", mVideoOnlineTrialList.get(position).getTrialId());
        startActivity(bundle, AuditionDetailsActivity.class);
    }
}
