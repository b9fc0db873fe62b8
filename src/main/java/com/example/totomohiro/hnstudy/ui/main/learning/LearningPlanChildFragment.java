/*
 * Shows one page of the learning plan: a course list with pull-to-refresh and load-more, whose
 * kind is set by the status string received through setBundle. Requests go to the presenter as
 * getData(pageNum, status). Results come back either as a PageInfo in onGetDataSuccess or as a
 * WeekLatelyCourseBean in onGetWeekLatelyCoursesSuccess, and both fill the mCourseList the adapter
 * displays. pageNum holds the paging state: refresh, resume and events reset it to 1, load more
 * advances it, and a failed later page steps it back. EventBus events can reload or clear the list
 * while the view exists.
 */
package com.example.totomohiro.hnstudy.ui.main.learning;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.course.LearningPlanAdapter;
import com.example.totomohiro.hnstudy.ui.course.details.CourseDetailsActivity;
import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.base.util.click.AntiShake;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.Course;
import com.yz.net.bean.course.WeekLatelyCourseBean;
import com.yz.net.bean.event.EventBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的学习计划界面
 */
public class LearningPlanChildFragment extends BaseMVPFragment<LearningPlanContract.View,LearningPlanPresenter> implements LearningPlanContract.View, OnRefreshLoadMoreListener, OnItemClickListener {
    /**
     * Set by setBundle before the page is shown; empty when the bundle has no status.
     */
    private String status="";
    /**
     * The page the next response belongs to. A response while this is 1 replaces the list, and any
     * other page appends to it.
     */
    private int pageNum=1;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * The list the adapter displays; the adapter is notified after each change.
     */
    private final List<Course> mCourseList=new ArrayList<>();
    private LearningPlanAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_learning_plan_child;
    }

    @Override
    protected void initView(View view) {
        // EventBus throws on a second registration of the same subscriber, and this check prevents
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mRecyclerView=view.findViewById(R.id.recycler_view);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        mAdapter = new LearningPlanAdapter(mCourseList, true);
        mAdapter.setOnItemClickListener(this);
        Utils.setEmptyView(activity,mRecyclerView,mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setBundle(@NonNull Bundle bundle) {
        status=bundle.getString("status","");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Signed out, no request is made: the refresh indicator is stopped and the login screen
        // opens.
        if (SpUtil.isSign()){
            // The page is advanced before the request; onError steps it back.
            pageNum = pageNum+1;
            if (mPresenter!=null){
                mPresenter.getData(pageNum,status);
            }
        }else {
            Utils.finishRefresh(mSmartRefreshLayout);
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Same sign-in gate as onLoadMore. Page 1 replaces the list when its response arrives.
        if (SpUtil.isSign()){
            pageNum=1;
            if (mPresenter!=null){
                mPresenter.getData(pageNum,status);
            }
        }else {
            Utils.finishRefresh(mSmartRefreshLayout);
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView registers again when the view is created anew.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts again from page 1, so returning to this screen reloads the first
        // page. When signed out, the list is emptied and no request is sent.
        pageNum=1;
        if (!SpUtil.isSign()){
            mCourseList.clear();
            if (mAdapter!=null)mAdapter.notifyDataSetChanged();
        }else {
            if (mPresenter!=null){
                mPresenter.getData(pageNum,status);
            }
        }
    }

    @Override
    public void onGetDataSuccess(PageInfo<Course> pageInfo) {
        Utils.finishRefresh(mSmartRefreshLayout);
        if (pageNum==1)mCourseList.clear();
        // totalNum stays 0 when pageInfo is null or has neither total, and that turns load more
        // off below.
        int totalNum=0;
        if (pageInfo!=null){
            List<Course> content = pageInfo.getContent();
            if (content!=null&&!content.isEmpty())mCourseList.addAll(content);
            Integer totalCount = pageInfo.getTotalCount();
            // totalCount is used when it is positive; otherwise totalPages is taken as the total.
            if (totalCount!=null&&totalCount>0){
                totalNum=totalCount;
            }else {
                Integer totalPages = pageInfo.getTotalPages();
                if (totalPages!=null) totalNum=totalPages;
            }
        }
        // Load more turns off once the list size reaches the total. E.g. 25 loaded of totalCount 25
        // turns it off; 20 of 25 keeps it on.
        if (mCourseList.size()>=totalNum){
            if (mSmartRefreshLayout!=null)mSmartRefreshLayout.setEnableLoadMore(false);
        }else {
            if (mSmartRefreshLayout!=null)mSmartRefreshLayout.setEnableLoadMore(true);
        }
        if (mAdapter!=null)mAdapter.notifyDataSetChanged();
        try {
            // Only a first page that has items scrolls back to the top; any exception here is
            // printed and ignored.
            if (pageNum==1&&!mCourseList.isEmpty())mRecyclerView.scrollToPosition(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        // A failed first page leaves the list empty; a failed later page keeps what was already
        // loaded and is asked for again on the next load more.
        if (pageNum==1)mCourseList.clear();
        else pageNum--;
        if (mAdapter!=null)mAdapter.notifyDataSetChanged();
        Utils.finishRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onGetWeekLatelyCoursesSuccess(WeekLatelyCourseBean recentlyCourseBean) {
        Utils.finishRefresh(mSmartRefreshLayout);
        if (pageNum==1)mCourseList.clear();
        int totalNum=0;
        if (recentlyCourseBean!=null){
            List<Course> weekLatelyCourses = recentlyCourseBean.getWeekLatelyCourses();
            if (weekLatelyCourses!=null&&!weekLatelyCourses.isEmpty())mCourseList.addAll(weekLatelyCourses);
            // The bean's course count is the total. Load more stays on only while fewer courses
            // are shown than that, so 4 shown of 10 keeps it on.
            totalNum=recentlyCourseBean.getWeekLatelyCourseCount();

        }
        // Refresh is also switched back on with every week-course result.
        if (mSmartRefreshLayout!=null)mSmartRefreshLayout.setEnableRefresh(true).setEnableLoadMore(mCourseList.size()<totalNum);

        if (mAdapter!=null)mAdapter.notifyDataSetChanged();
        try {
            if (pageNum==1&&!mCourseList.isEmpty())mRecyclerView.scrollToPosition(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // When AntiShake.check returns true, the click is dropped.
        if (AntiShake.check(adapter)) {
            return;
        }
        // With no network, a toast is shown instead of opening the course.
        if (BaseUtil.networkIsNotConnected()){
            ToastUtil.show(BaseUtil.getResString(R.string.network_error));
            return;
        }
        try {
            Course course = mCourseList.get(position);
            // Only a course whose begin_enable is 1 opens, and the details screen gets its id,
            // source, name and cover URL. Any other course shows a not-started toast.
            if (course.getBegin_enable() == 1) {
                Bundle bundle = new Bundle();
                bundle.putLong("courseId", course.getCourseId());
                bundle.putInt("courseSource", course.getCourseSource());
                bundle.putString("title", course.getCourseName());
                bundle.putString("courseCoverUrl", course.getCourseCoverUrl());
                startActivity(bundle, CourseDetailsActivity.class);
            } else {
                ToastUtil.show(getString(R.string.this_course_has_not_started_yet));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {//1:refresh,2:销毁
        // Type 1 reloads page 1 and keeps the old items until the response replaces them. Type 2
        // only empties the list. Type 3 empties it at once and then reloads page 1. Other types
        // are ignored.
        if (event.getEventType() == 1) {
            pageNum = 1;
            if (mPresenter!=null){
                mPresenter.getData(pageNum,status);
            }
        } else if (event.getEventType() == 2) {
            mCourseList.clear();
            if (mAdapter!=null)mAdapter.notifyDataSetChanged();
        }else if (event.getEventType()==3){
            mCourseList.clear();
            if (mAdapter!=null)mAdapter.notifyDataSetChanged();
            pageNum=1;
            if (mPresenter!=null){
                mPresenter.getData(pageNum,status);
            }
        }
    }

}
