/*
 * Shows three course sections (my courses, live courses and audition courses), each a container
 * holding a RecyclerView, and fills them from CourseKnowledgePresenter callbacks. A section is
 * hidden when its page comes back empty or its request fails. Loading starts in onResume and again
 * on each EventBus event. The audition list is requested whenever a presenter exists, while the
 * two personal lists depend on SpUtil.isSign() or on the event type. Taps on a "see more" link or
 * a row pass a repeat-tap check and a network check before opening a list or detail activity. The
 * fragment registers with EventBus in initView and unregisters in onDestroyView.
 */
package com.example.totomohiro.hnstudy.ui.main.course;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.course.CourseKnowledgeAuditionCourseAdapter;
import com.example.totomohiro.hnstudy.adapter.course.CourseKnowledgeLiveCourseAdapter;
import com.example.totomohiro.hnstudy.adapter.course.CourseKnowledgeMyCourseAdapter;
import com.example.totomohiro.hnstudy.ui.audition.details.AuditionDetailsActivity;
import com.example.totomohiro.hnstudy.ui.audition.list.AuditionListActivity;
import com.example.totomohiro.hnstudy.ui.course.details.CourseDetailsActivity;
import com.example.totomohiro.hnstudy.ui.course.list.MyCourseListActivity;
import com.example.totomohiro.hnstudy.ui.live.details.LiveDetailsActivity;
import com.example.totomohiro.hnstudy.ui.live.list.LiveListActivity;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.base.util.click.AntiShake;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.Course;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.online.VideoOnlineTrial;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseKnowledgeFragment extends BaseMVPFragment<CourseKnowledgeContract.View, CourseKnowledgePresenter> implements CourseKnowledgeContract.View, View.OnClickListener, OnItemClickListener {
    /**
     * Section containers; setting one to GONE hides everything inside it, including its list.
     */
    private ConstraintLayout mClMyCourse;
    private ConstraintLayout mClLiveCourse;
    private ConstraintLayout mClAuditionCourse;
    /**
     * The adapters are created in initView, and both the success callbacks and onItemClick read
     * them, so those callbacks rely on initView having run first.
     */
    private CourseKnowledgeMyCourseAdapter mCourseKnowledgeMyCourseAdapter;
    private CourseKnowledgeLiveCourseAdapter mCourseKnowledgeLiveCourseAdapter;
    private CourseKnowledgeAuditionCourseAdapter mCourseKnowledgeAuditionCourseAdapter;


    @Override
    public void onGetMyCourseListSuccess(PageInfo<Course> bean) {
        // Replaces the adapter's rows with the page content, then takes visibility from the
        // adapter's data rather than from the bean, so an empty page hides the whole section.
        mCourseKnowledgeMyCourseAdapter.setNewInstance(bean.getContent());
        mClMyCourse.setVisibility(mCourseKnowledgeMyCourseAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGetMyCourseListError(String error) {
        // Hides the section only; the adapter keeps whatever rows it held before.
        mClMyCourse.setVisibility(View.GONE);
    }

    @Override
    public void onGetLiveCourseListSuccess(PageInfo<Course> bean) {
        mCourseKnowledgeLiveCourseAdapter.setNewInstance(bean.getContent());
        mClLiveCourse.setVisibility(mCourseKnowledgeLiveCourseAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGetLiveCourseListError(String error) {
        mClLiveCourse.setVisibility(View.GONE);
    }

    @Override
    public void onGetAuditionCourseListSuccess(PageInfo<VideoOnlineTrial> bean) {
        mCourseKnowledgeAuditionCourseAdapter.setNewInstance(bean.getContent());
        mClAuditionCourse.setVisibility(mCourseKnowledgeAuditionCourseAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGetAuditionCourseListError(String error) {
        mClAuditionCourse.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course_knowledge;
    }

    @Override
    protected void initView(View view) {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // the view is built again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mClMyCourse = view.findViewById(R.id.cl_my_course);
        TextView tvMyCourseSeeMore = view.findViewById(R.id.tv_my_course_see_more);
        RecyclerView rvMyCourse = view.findViewById(R.id.rv_my_course);
        mCourseKnowledgeMyCourseAdapter = new CourseKnowledgeMyCourseAdapter(new ArrayList<>(), true);
        // This fragment is the item listener for all three adapters, so onItemClick has to tell
        // them apart by the adapter it receives.
        mCourseKnowledgeMyCourseAdapter.setOnItemClickListener(this);
        rvMyCourse.setLayoutManager(new LinearLayoutManager(activity));
        rvMyCourse.setAdapter(mCourseKnowledgeMyCourseAdapter);
        // The three "see more" links share onClick, which branches on the view id.
        tvMyCourseSeeMore.setOnClickListener(this);

        mClLiveCourse = view.findViewById(R.id.cl_live_course);
        TextView tvLiveCourseSeeMore = view.findViewById(R.id.tv_live_course_see_more);
        RecyclerView rvLiveCourse = view.findViewById(R.id.rv_live_course);
        mCourseKnowledgeLiveCourseAdapter = new CourseKnowledgeLiveCourseAdapter();
        mCourseKnowledgeLiveCourseAdapter.setOnItemClickListener(this);
        rvLiveCourse.setLayoutManager(new LinearLayoutManager(activity));
        rvLiveCourse.setAdapter(mCourseKnowledgeLiveCourseAdapter);
        tvLiveCourseSeeMore.setOnClickListener(this);

        mClAuditionCourse = view.findViewById(R.id.cl_audition_course);
        TextView tvAuditionCourseSeeMore = view.findViewById(R.id.tv_audition_course_see_more);
        RecyclerView rvAuditionCourse = view.findViewById(R.id.rv_audition_course);
        mCourseKnowledgeAuditionCourseAdapter = new CourseKnowledgeAuditionCourseAdapter();
        mCourseKnowledgeAuditionCourseAdapter.setOnItemClickListener(this);
        rvAuditionCourse.setLayoutManager(new LinearLayoutManager(activity));
        rvAuditionCourse.setAdapter(mCourseKnowledgeAuditionCourseAdapter);
        tvAuditionCourseSeeMore.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // mPresenter may be null at this point, so every presenter call is guarded; the audition
        // list is requested whether or not SpUtil.isSign() is true.
        if (mPresenter != null) {
            mPresenter.getAuditionCourseList();
        }
        // When SpUtil.isSign() is false, no request is sent and the two personal sections are
        // hidden directly, so rows loaded earlier stay out of sight.
        if (SpUtil.isSign()) {
            if (mPresenter != null) {
                mPresenter.getMyCourseList();
                mPresenter.getLiveCourseList();
            }
        } else {
            mClMyCourse.setVisibility(View.GONE);
            mClLiveCourse.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The click goes on only when AntiShake.check returns false for this view id; without a
        // network it shows a toast and stops before any navigation.
        if (!AntiShake.check(id)) {
            if (BaseUtil.networkIsNotConnected()) {
                ToastUtil.show(BaseUtil.getResString(R.string.network_error));
                return;
            }
            if (id == R.id.tv_my_course_see_more) {
                startActivity(MyCourseListActivity.class);
            } else if (id == R.id.tv_live_course_see_more) {
                startActivity(LiveListActivity.class);
            } else if (id == R.id.tv_audition_course_see_more) {
                startActivity(AuditionListActivity.class);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The repeat-tap check is keyed on the adapter, not on the row, so taps on different rows
        // of one list share a single key.
        if (!AntiShake.check(adapter)) {
            if (BaseUtil.networkIsNotConnected()) {
                ToastUtil.show(BaseUtil.getResString(R.string.network_error));
                return;
            }
            if (adapter.equals(mCourseKnowledgeMyCourseAdapter)) {
                // position indexes the adapter's current data, which the success callbacks
                // replace.
                Course course = mCourseKnowledgeMyCourseAdapter.getData().get(position);
                // Only a course whose begin_enable equals 1 opens its details; any other value
                // shows a toast instead.
                if (course.getBegin_enable() == 1) {
                    Bundle bundle = new Bundle();
                    // The live branch below builds the same four keys for CourseDetailsActivity.
                    bundle.putLong("courseId", course.getCourseId());
                    bundle.putInt("courseSource", course.getCourseSource());
                    bundle.putString("title", course.getCourseName());
                    bundle.putString("courseCoverUrl", course.getCourseCoverUrl());
                    startActivity(bundle, CourseDetailsActivity.class);
                } else {
                    ToastUtil.show(getString(R.string.this_course_has_not_started_yet));
                }
            } else if (adapter.equals(mCourseKnowledgeLiveCourseAdapter)) {
                Course course = mCourseKnowledgeLiveCourseAdapter.getData().get(position);
                String liveStatus = course.getLiveStatus();
                // The constant is on the left, so a null status falls to the else branch instead
                // of throwing. For example, status "w" opens LiveDetailsActivity with only
                // courseId, while any other status, null included, opens CourseDetailsActivity
                // with all four keys.
                if ("w".equals(liveStatus)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("courseId", course.getCourseId());
                    startActivity(bundle, LiveDetailsActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("courseId", course.getCourseId());
                    bundle.putInt("courseSource", course.getCourseSource());
                    bundle.putString("title", course.getCourseName());
                    bundle.putString("courseCoverUrl", course.getCourseCoverUrl());
                    startActivity(bundle, CourseDetailsActivity.class);
                }
            } else if (adapter.equals(mCourseKnowledgeAuditionCourseAdapter)) {
                VideoOnlineTrial course = mCourseKnowledgeAuditionCourseAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                // Audition rows are identified by an int trialId, unlike the long courseId used
                // for courses.
                bundle.putInt("trialId", course.getTrialId());
                startActivity(bundle, AuditionDetailsActivity.class);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView registers again when the view is created anew.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
        int eventType = eventBean.getEventType();
        if (mPresenter != null) {
            mPresenter.getAuditionCourseList();
        }
        if (eventType == 1) {
            if (mPresenter != null) {
                mPresenter.getMyCourseList();
                mPresenter.getLiveCourseList();
            }
        } else if (eventType == 2) {
            mClMyCourse.setVisibility(View.GONE);
            mClLiveCourse.setVisibility(View.GONE);
        } else if (eventType == 3) {
            if (mPresenter != null) {
                mPresenter.getMyCourseList();
                mPresenter.getLiveCourseList();
            }
        }
    }
}
