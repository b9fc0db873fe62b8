/*
 * Shows a paged, pull-to-refresh list of lectures and opens a details screen for a tapped row.
 * Refresh goes back to page 1 and load-more moves on one page. Both ask the presenter, which
 * answers through getLectureListSuccess or getLectureListError. On success the page is merged into
 * mLectureList, the list the adapter draws from. The page totals then decide whether a "no more"
 * footer is shown and load-more is switched off. pageNum is read when the response arrives to
 * choose between replacing and appending rows.
 */
package com.example.totomohiro.hnstudy.ui.lecture.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.lecture.LectureListAdapter;
import com.example.totomohiro.hnstudy.ui.lecture.details.LectureDetailsActivity;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.lecture.Lecture;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 讲座列表
 */
public class LectureListActivity extends BaseMVPActivity<LectureListContract.View, LectureListPresenter> implements LectureListContract.View, OnRefreshLoadMoreListener, OnItemClickListener {

    /**
     * Page most recently requested, stepped back when a later page fails; the value 1 makes the
     * next successful response replace the rows instead of appending to them.
     */
    private int pageNum = 1;
    /**
     * Inflated the first time the list is complete and reused after that; it is added to or
     * removed from the adapter as the totals change.
     */
    private View mFootView;
    private RecyclerView mRecyclerView;
    private LectureListAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so changes made here followed by
     * notifyDataSetChanged redraw the rows; final keeps that shared reference fixed.
     */
    private final List<Lecture> mLectureList = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lecture_list;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView leftBtn = findViewById(R.id.iv_top_bar_left);
        leftBtn.setImageResource(R.mipmap.ic_back_white);
        leftBtn.setOnClickListener(v -> finish());
        TextView titleText = findViewById(R.id.tv_top_bar_title);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setText(R.string.vip_lecture_hall);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new LectureListAdapter(mLectureList);
        mAdapter.setOnItemClickListener(this);
        //暂无数据
        Utils.setEmptyView(activity, mRecyclerView, mAdapter);
        mRecyclerView.setAdapter(mAdapter);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        // A single listener serves both the pull-down refresh and the pull-up load-more gestures.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected void initData() {
        if (null != mPresenter) {
            // The first request uses page 1, so its response replaces the rows rather than
            // appending.
            mPresenter.getLectureList(pageNum);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advanced before the request is sent; getLectureListError steps it back if this page
        // fails.
        pageNum++;
        if (null != mPresenter) {
            mPresenter.getLectureList(pageNum);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        if (null != mPresenter) {
            mPresenter.getLectureList(pageNum);
        }
    }

    @Override
    public void getLectureListSuccess(PageInfo<Lecture> pageInfo) {
        Utils.finishRefresh(mSmartRefreshLayout);
        if (pageNum == 1) {
            mLectureList.clear();
        }
        int totalCount = 0;
        if (null != pageInfo) {
            List<Lecture> lectureList = pageInfo.getContent();
            if (null != lectureList && !lectureList.isEmpty()) {
                mLectureList.addAll(lectureList);
            }
            // Uses totalCount when it is positive, else the rows held once the last of totalPages
            // is loaded, else 0. For example, totalCount 30 gives 30; totalCount 0 with totalPages
            // 2 gives the rows held after page 2.
            totalCount = pageInfo.getTotalCount() != null && pageInfo.getTotalCount() > 0 ? pageInfo.getTotalCount() : pageInfo.getTotalPages() != null && pageNum >= pageInfo.getTotalPages() ? mLectureList.size() : 0;
        }
        // With totalCount 30, two pages of 15 hold 30 rows, so the footer appears and load-more is
        // turned off; after one page 15 differs from 30, so load-more stays on. A null pageInfo on
        // page 1 leaves 0 rows against 0, so it counts as complete.
        if (mLectureList.size() == totalCount) {
            //没有更多数据
            if (null == mFootView) {
                // The parent is passed so layout params resolve, but the view is not attached here
                // because the adapter adds it as a footer.
                mFootView = activity.getLayoutInflater().inflate(R.layout.layout_recycler_foot,
                        (ViewGroup) mRecyclerView.getParent(), false);
                TextView footText = mFootView.findViewById(R.id.tv_foot);
                footText.setText(R.string.no_more_for_now);
            }
            mAdapter.setFooterView(mFootView);
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            //还有数据
            if (mFootView != null) {
                // Dropping the footer lets a refresh after the end was reached page again.
                mAdapter.removeFooterView(mFootView);
            }
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        // A full redraw is used because rows may have been cleared as well as appended.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getLectureListError(String message) {
        // On error the refresh or load-more animation stops and a failed later page is asked for
        // again next time; the rows already shown are kept.
        Utils.finishRefresh(mSmartRefreshLayout);
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        // Nothing is opened while offline; only a toast is shown.
        if (BaseUtil.networkIsNotConnected()) {
            ToastUtil.show(BaseUtil.getResString(R.string.network_error));
            return;
        }
        Bundle bundle = new Bundle();
        // position indexes mLectureList directly, the adapter's own data list; the id is passed
        // under the key "lectureId".
        bundle.putInt("lectureId", mLectureList.get(position).getLectureId());
        startActivity(bundle, LectureDetailsActivity.class);
    }
}
