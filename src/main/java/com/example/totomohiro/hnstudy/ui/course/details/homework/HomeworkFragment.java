/*
 * Shows the homework list for one course: the presenter's callbacks refill a list that the adapter
 * reads directly, and a tapped row opens the homework detail screen. The course id comes from
 * setBundle and stays 0 until then. Each load, in initData and again in onResume, posts that id,
 * so the list is fetched again whenever the fragment resumes, for example after coming back from
 * the detail screen. The success and error callbacks use the adapter created in initView, so they
 * depend on initView having run first.
 */
package com.example.totomohiro.hnstudy.ui.course.details.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.course.CourseDetailsHomeworkAdapter;
import com.example.totomohiro.hnstudy.ui.course.details.homework.details.HomeworkDetailsActivity;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.homework.HomeWorkListBean;

import java.util.ArrayList;
import java.util.List;

public class HomeworkFragment extends BaseMVPFragment<HomeworkContract.View, HomeworkPresenter> implements
        HomeworkContract.View, OnItemClickListener {

    /**
     * The adapter is built over this same list instance, so the list is only cleared and refilled,
     * never replaced.
     */
    private final List<HomeWorkListBean> mHomeWorkList = new ArrayList<>();
    private CourseDetailsHomeworkAdapter mCourseDetailsHomeworkAdapter;
    private long courseId = 0;

    @Override
    public void onGetHomeWorkSuccess(List<HomeWorkListBean> datas) {
        // Clearing before adding keeps repeated loads from initData and onResume from piling up
        // duplicate rows.
        mHomeWorkList.clear();
        mHomeWorkList.addAll(datas);
        mCourseDetailsHomeworkAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetHomeWorkError(String msg) {
        // On failure the old rows are dropped, so the list shows empty rather than stale next to
        // the toast.
        mHomeWorkList.clear();
        mCourseDetailsHomeworkAdapter.notifyDataSetChanged();
        ToastUtil.show(msg);
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mCourseDetailsHomeworkAdapter = new CourseDetailsHomeworkAdapter(mHomeWorkList);
        mCourseDetailsHomeworkAdapter.setOnItemClickListener(this);
        Utils.setEmptyView(activity, recyclerView, mCourseDetailsHomeworkAdapter, R.layout.layout_course_details_homewk_empty);
        recyclerView.setAdapter(mCourseDetailsHomeworkAdapter);
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.getHomeWorkList(courseId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.getHomeWorkList(courseId);
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            // A bundle without this key yields 0, the same as the field's default.
            courseId = bundle.getLong("courseId");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course_homework;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // An offline tap only shows a toast, and no detail screen opens.
        if (BaseUtil.networkIsNotConnected()) {
            ToastUtil.show(BaseUtil.getResString(R.string.network_error));
            return;
        }
        HomeWorkListBean bean = mHomeWorkList.get(position);
        Intent intent = new Intent(activity, HomeworkDetailsActivity.class);
        // In HomeworkDetailsPresenter.insertOrUpdateHomework, a type of 1 selects the insert
        // request rather than the update request.
        intent.putExtra("type", 1);
        intent.putExtra("homeworkId", bean.getHomeworkId());
        intent.putExtra("homeworkName", bean.getHomeworkName());
        intent.putExtra("homeworkDetail", bean.getHomeworkDetail());
        intent.putExtra("answerState", bean.getAnswerState());
        intent.putExtra("homeworkAnswerId", bean.getAnswerId());
        intent.putExtra("attach", bean.getAttach());
        startActivity(intent);
    }
}
