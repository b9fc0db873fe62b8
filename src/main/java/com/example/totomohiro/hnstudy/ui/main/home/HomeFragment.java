/*
 * Builds three banners and three nested lists in initView, all starting empty. onResume fires
 * every request, and each answer is handled on its own. Each callback replaces its section's data
 * and sets that section's visibility from the result, so a section's state depends only on its
 * latest answer. Taps pass through a shared guard, AntiShake followed by a network check that
 * shows a toast, before opening a web, live, course, lecture or news screen. openCourse makes sure
 * the course screen always gets courseId, courseSource, title and cover URL.
 */
package com.example.totomohiro.hnstudy.ui.main.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.course.CourseKnowledgeMyCourseAdapter;
import com.example.totomohiro.hnstudy.adapter.home.BannerHomeLiveAdapter;
import com.example.totomohiro.hnstudy.adapter.lecture.LectureListAdapter;
import com.example.totomohiro.hnstudy.adapter.news.NewsAdapter;
import com.example.totomohiro.hnstudy.glide.ShowImageUtils;
import com.example.totomohiro.hnstudy.ui.course.details.CourseDetailsActivity;
import com.example.totomohiro.hnstudy.ui.lecture.details.LectureDetailsActivity;
import com.example.totomohiro.hnstudy.ui.lecture.list.LectureListActivity;
import com.example.totomohiro.hnstudy.ui.live.details.LiveDetailsActivity;
import com.example.totomohiro.hnstudy.ui.news.NewsDetailsActivity;
import com.example.totomohiro.hnstudy.ui.news.NewsListActivity;
import com.example.totomohiro.hnstudy.ui.web.WebViewActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.base.util.click.AntiShake;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.cms.Cms;
import com.yz.net.bean.course.Course;
import com.yz.net.bean.course.lecture.Lecture;
import com.yz.net.bean.main.home.AdListBean;
import com.yz.net.bean.main.home.HomePageInfoBean;
import com.yz.net.bean.main.home.HomeShopBannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: ad banner, shop banner, live-course banner, news preview, VIP lectures (signed in)
 * and my courses (signed in). A section is hidden while its list is empty or its request failed.
 * Every resume reloads all sections.
 */
public class HomeFragment extends BaseMVPFragment<HomeContract.View, HomePresenter> implements HomeContract.View, View.OnClickListener, OnItemClickListener {
    private Banner<AdListBean, BannerImageAdapter<AdListBean>> mBannerAd;
    private Banner<HomeShopBannerBean, BannerImageAdapter<HomeShopBannerBean>> mBannerShop;
    private Banner<Course, BannerHomeLiveAdapter> mBannerLive;
    /**
     * These wrapping layouts are what the callbacks show or hide. The ad and shop banners have no
     * wrapper and are toggled directly.
     */
    private View mLlLive, mLlNews, mLlLecture, mLlMyCourse;
    private NewsAdapter mNewsAdapter;
    private LectureListAdapter mLectureAdapter;
    private CourseKnowledgeMyCourseAdapter mMyCourseAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        mBannerAd = view.findViewById(R.id.banner_ad);
        // Each adapter starts with an empty list so the banner is valid before data arrives;
        // setDatas replaces that list later.
        mBannerAd.setAdapter(new BannerImageAdapter<AdListBean>(new ArrayList<>()) {
            @Override
            public void onBindView(BannerImageHolder holder, AdListBean data, int position, int size) {
                ShowImageUtils.showImageView(activity, data.getPicUrl(), holder.imageView);
            }
        });
        // The click is counted before the link opens, and it is counted even when the link is
        // empty and nothing opens.
        mBannerAd.setOnBannerListener((data, position) -> {
            if (mPresenter != null) {
                mPresenter.addAdClicks(data.getAdId());
            }
            openLink(data.getLinkUrl());
        });
        mBannerShop = view.findViewById(R.id.banner_shop);
        mBannerShop.setAdapter(new BannerImageAdapter<HomeShopBannerBean>(new ArrayList<>()) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeShopBannerBean data, int position, int size) {
                ShowImageUtils.showUrlImageView(activity, data.getPic(), holder.imageView);
            }
        });
        mBannerShop.setOnBannerListener((data, position) -> openLink(data.getUrl()));
        mLlLive = view.findViewById(R.id.ll_live);
        mBannerLive = view.findViewById(R.id.banner_live);
        // Live items are bound by BannerHomeLiveAdapter, and a tap goes to openLive with the
        // tapped Course.
        mBannerLive.setAdapter(new BannerHomeLiveAdapter(activity, new ArrayList<>()));
        mBannerLive.setOnBannerListener((data, position) -> openLive(data));

        mLlNews = view.findViewById(R.id.ll_news);
        mNewsAdapter = new NewsAdapter(new ArrayList<>());
        initList(view.findViewById(R.id.rv_news), mNewsAdapter);
        view.findViewById(R.id.tv_news_more).setOnClickListener(this);

        mLlLecture = view.findViewById(R.id.ll_lecture);
        mLectureAdapter = new LectureListAdapter(new ArrayList<>());
        initList(view.findViewById(R.id.rv_lecture), mLectureAdapter);
        view.findViewById(R.id.tv_lecture_more).setOnClickListener(this);

        mLlMyCourse = view.findViewById(R.id.ll_my_course);
        // The second argument, true, is passed as it stands; the adapter's code decides what it
        // changes.
        mMyCourseAdapter = new CourseKnowledgeMyCourseAdapter(new ArrayList<>(), true);
        initList(view.findViewById(R.id.rv_my_course), mMyCourseAdapter);
    }

    /**
     * Shared setup for the three lists. This fragment is their item-click listener and tells them
     * apart by adapter in onItemClick. Nested scrolling is turned off on each list.
     */
    private void initList(RecyclerView recyclerView, BaseQuickAdapter<?, ?> adapter) {
        adapter.setOnItemClickListener(this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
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
        if (mPresenter != null) {
            // The requests go out one after another without waiting, and each answer updates only
            // its own section.
            mPresenter.getHomePageInfo();
            mPresenter.getAdList();
            mPresenter.getShopBanner();
            mPresenter.getNewsList();
            // Signed out, the presenter answers with an error, which hides the section.
            mPresenter.getVideoLectureList();
            // When signed out, the my-course request is skipped, so no callback will arrive; the
            // section is hidden here directly instead.
            if (SpUtil.isSign()) {
                mPresenter.getMyCourseList();
            } else {
                mLlMyCourse.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetHomeInfoSuccess(HomePageInfoBean bean) {
        // A null bean or a null live list becomes an empty list, so setDatas never receives null
        // and the section hides.
        List<Course> list = bean == null || bean.getLiveCourses() == null ? new ArrayList<>() : bean.getLiveCourses();
        mBannerLive.setDatas(list);
        mLlLive.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGetHomeInfoError(String error) {
        mLlLive.setVisibility(View.GONE);
    }

    @Override
    public void onGetNewsListSuccess(PageInfo<Cms> bean) {
        // Visibility is read back from the adapter after its data is replaced, so a page with no
        // rows hides the section.
        mNewsAdapter.setNewInstance(bean == null ? null : bean.getContent());
        mLlNews.setVisibility(mNewsAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGetNewsListError(String error) {
        mLlNews.setVisibility(View.GONE);
    }

    @Override
    public void onGetShopBannerSuccess(List<HomeShopBannerBean> list) {
        mBannerShop.setDatas(list == null ? new ArrayList<>() : list);
        // Visibility is computed from the incoming list, not the banner: null or empty hides the
        // banner, and 2 items show it.
        mBannerShop.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGetShopBannerError(String error) {
        mBannerShop.setVisibility(View.GONE);
    }

    @Override
    public void onGetVideoLectureListSuccess(PageInfo<Lecture> bean) {
        mLectureAdapter.setNewInstance(bean == null ? null : bean.getContent());
        // Also reached when signed out if the lecture request answers with data; an empty page
        // hides the section just as an error does.
        mLlLecture.setVisibility(mLectureAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGetVideoLectureListError(String error) {
        mLlLecture.setVisibility(View.GONE);
    }

    @Override
    public void onGetAdListSuccess(List<AdListBean> list) {
        // Null becomes an empty list so the banner never holds null, while visibility still tests
        // the original list.
        mBannerAd.setDatas(list == null ? new ArrayList<>() : list);
        mBannerAd.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
        // Shown ads count once a day towards the ad tracker.
        if (list != null && !list.isEmpty() && mPresenter != null) {
            mPresenter.adExposure();
        }
    }

    @Override
    public void onGetAdListError(String error) {
        mBannerAd.setVisibility(View.GONE);
    }

    @Override
    public void onGetMyCourseListSuccess(PageInfo<Course> bean) {
        mMyCourseAdapter.setNewInstance(bean == null ? null : bean.getContent());
        // Only reached when signed in, since onResume requests my courses only then.
        mLlMyCourse.setVisibility(mMyCourseAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGetMyCourseListError(String error) {
        mLlMyCourse.setVisibility(View.GONE);
    }

    private void openLink(String url) {
        // Empty or null links do nothing, so a banner item without a URL only counts the ad click.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            startActivity(bundle, WebViewActivity.class);
        }
    }

    /**
     * As a live row of the course-knowledge tab: "w" opens the live page, else course details.
     */
    private void openLive(Course course) {
        // The guard is keyed on the banner view; list taps key on the adapter and link clicks key
        // on the view id. Because of ||, the network toast shows only when AntiShake lets the tap
        // through.
        if (AntiShake.check(mBannerLive) || networkIsNotConnected()) {
            return;
        }
        Bundle bundle = new Bundle();
        // courseId is added before branching. The live page gets only that key, while openCourse
        // adds the rest.
        bundle.putLong("courseId", course.getCourseId());
        if ("w".equals(course.getLiveStatus())) {
            startActivity(bundle, LiveDetailsActivity.class);
        } else {
            openCourse(course, bundle);
        }
    }

    /**
     * Expects courseId to be in bundle already. It adds source, name and cover so that
     * CourseDetailsActivity gets the same four keys from both callers here.
     */
    private void openCourse(Course course, Bundle bundle) {
        bundle.putInt("courseSource", course.getCourseSource());
        bundle.putString("title", course.getCourseName());
        bundle.putString("courseCoverUrl", course.getCourseCoverUrl());
        startActivity(bundle, CourseDetailsActivity.class);
    }

    /**
     * Shows the toast and returns true when offline, so a caller can both check and report in one
     * condition.
     */
    private boolean networkIsNotConnected() {
        if (BaseUtil.networkIsNotConnected()) {
            ToastUtil.show(BaseUtil.getResString(R.string.network_error));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // AntiShake is checked first; the network check and its toast run only when that check
        // returns false.
        if (AntiShake.check(id) || networkIsNotConnected()) {
            return;
        }
        if (id == R.id.tv_news_more) {
            startActivity(NewsListActivity.class);
        } else if (id == R.id.tv_lecture_more) {
            startActivity(LectureListActivity.class);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (AntiShake.check(adapter) || networkIsNotConnected()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Adapters are matched against the fields set in initView, and the clicked row is read
        // back by position from the matching adapter.
        if (adapter.equals(mNewsAdapter)) {
            bundle.putInt("cmsId", mNewsAdapter.getData().get(position).getCmsId());
            startActivity(bundle, NewsDetailsActivity.class);
        } else if (adapter.equals(mLectureAdapter)) {
            // Passed as the same lectureId extra that LectureDetailsActivity reads in getBundle.
            bundle.putInt("lectureId", mLectureAdapter.getData().get(position).getLectureId());
            startActivity(bundle, LectureDetailsActivity.class);
        } else if (adapter.equals(mMyCourseAdapter)) {
            Course course = mMyCourseAdapter.getData().get(position);
            // Only a begin_enable of 1 opens details, as on the other course lists.
            if (course.getBegin_enable() == 1) {
                bundle.putLong("courseId", course.getCourseId());
                openCourse(course, bundle);
            } else {
                ToastUtil.show(getString(R.string.this_course_has_not_started_yet));
            }
        }
    }
}
