/*
 * Pages through the user's courses: initData requests page pageNum for the source from
 * getCourseSource, refresh resets to page 1, and load more advances one page. Each success
 * replaces the list on page 1 or appends to it otherwise, then compares the list's size with the
 * server total to choose between the end footer and more loading. Subclasses change the source,
 * the row adapter and what a tap opens through three protected hooks.
 */
package com.example.totomohiro.hnstudy.ui.course.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.course.CourseKnowledgeMyCourseAdapter;
import com.example.totomohiro.hnstudy.ui.course.details.CourseDetailsActivity;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.ToastUtil;
import com.yz.base.util.click.AntiShake;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * All my courses (courseSource "0"), paged, with pull to refresh, load more and the end footer.
 * LiveListActivity is the same list for live courses.
 */
public class MyCourseListActivity extends BaseMVPActivity<MyCourseListContract.View, MyCourseListPresenter>
        implements MyCourseListContract.View, OnRefreshLoadMoreListener, OnItemClickListener {

    /**
     * Pages start at 1, and the list is cleared only when page 1 arrives.
     */
    private int pageNum = 1;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<Course, ?> mAdapter;
    private final List<Course> mCourseList = new ArrayList<>();
    private View mFootView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.my_course);
    }

    /**
     * Hook for a subclass to list another course source.
     */
    protected String getCourseSource() {
        return "0";
    }

    /**
     * Hook for the row adapter; it receives mCourseList itself, so refills show without a new
     * adapter.
     */
    protected BaseQuickAdapter<Course, ?> createAdapter(List<Course> list) {
        return new CourseKnowledgeMyCourseAdapter(list, true);
    }

    /**
     * As a my-course row of the course-knowledge tab: only a begin_enable of 1 opens details.
     */
    protected void openCourse(Course course) {
        // Any other begin_enable value, including 0, shows the not-started toast.
        if (course.getBegin_enable() == 1) {
            startActivity(courseBundle(course), CourseDetailsActivity.class);
        } else {
            ToastUtil.show(getString(R.string.this_course_has_not_started_yet));
        }
    }

    /**
     * These four extras are the ones CourseDetailsActivity.getBundle reads.
     */
    protected static Bundle courseBundle(Course course) {
        Bundle bundle = new Bundle();
        bundle.putLong("courseId", course.getCourseId());
        bundle.putInt("courseSource", course.getCourseSource());
        bundle.putString("title", course.getCourseName());
        bundle.putString("courseCoverUrl", course.getCourseCoverUrl());
        return bundle;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is built over mCourseList and kept, and later pages change that list in
        // place.
        mAdapter = createAdapter(mCourseList);
        mAdapter.setOnItemClickListener(this);
        Utils.setEmptyView(activity, mRecyclerView, mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.getCourseList(pageNum, getCourseSource());
        }
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh restarts from page 1, whose success clears the old rows.
        pageNum = 1;
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request, so a failure has to undo it.
        pageNum++;
        initData();
    }

    @Override
    public void getCourseListSuccess(PageInfo<Course> pageInfo) {
        Utils.finishRefresh(mSmartRefreshLayout);
        if (pageNum == 1) {
            mCourseList.clear();
        }
        // A missing total counts as 0, so any result is then treated as fully loaded and load more
        // is turned off; e.g. 20 rows of a total of 35 keep load more on, while 35 of 35 shows the
        // footer.
        int totalCount = 0;
        if (pageInfo != null) {
            if (pageInfo.getContent() != null) {
                mCourseList.addAll(pageInfo.getContent());
            }
            if (pageInfo.getTotalCount() != null) {
                totalCount = pageInfo.getTotalCount();
            }
        }
        // All loaded: the end footer shows and load more stops.
        if (mCourseList.size() >= totalCount) {
            // The footer is inflated once and reused, and it is not attached at inflation because
            // the adapter adds it.
            if (mFootView == null) {
                mFootView = getLayoutInflater().inflate(R.layout.layout_recycler_foot, (ViewGroup) mRecyclerView.getParent(), false);
            }
            mAdapter.setFooterView(mFootView);
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            if (mFootView != null) {
                mAdapter.removeFooterView(mFootView);
            }
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCourseListError(String message) {
        // The refresh or load-more spinner is stopped on failure too, so it does not keep
        // spinning.
        Utils.finishRefresh(mSmartRefreshLayout);
        // A failed page is asked for again by the next load more.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // A tap that AntiShake.check flags is dropped.
        if (AntiShake.check(adapter)) {
            return;
        }
        // Offline taps stop here with a toast, before the course is opened.
        if (BaseUtil.networkIsNotConnected()) {
            ToastUtil.show(BaseUtil.getResString(R.string.network_error));
            return;
        }
        openCourse(mCourseList.get(position));
    }
}
