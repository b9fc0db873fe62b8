/*
 * Each of the six fetches on the home tab maps to its own success and error pair on the view, so
 * sections load and fail separately. Two presenter calls, addAdClicks and adExposure, only report
 * ad activity and have no view callback. The shop banner and the ad list come back as plain lists;
 * the news, lecture and course results come back as pages, and the home info as a single bean.
 */
package com.example.totomohiro.hnstudy.ui.main.home;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.cms.Cms;
import com.yz.net.bean.course.Course;
import com.yz.net.bean.course.lecture.Lecture;
import com.yz.net.bean.main.home.AdListBean;
import com.yz.net.bean.main.home.HomePageInfoBean;
import com.yz.net.bean.main.home.HomeShopBannerBean;

import java.util.List;

/**
 * View and presenter pair for the home tab: one success and one error callback per section.
 */
public class HomeContract {
    interface View extends BaseView {
        void onGetHomeInfoSuccess(HomePageInfoBean bean);

        void onGetHomeInfoError(String error);

        void onGetNewsListSuccess(PageInfo<Cms> bean);

        void onGetNewsListError(String error);

        void onGetShopBannerSuccess(List<HomeShopBannerBean> list);

        void onGetShopBannerError(String error);

        void onGetVideoLectureListSuccess(PageInfo<Lecture> bean);

        void onGetVideoLectureListError(String error);

        void onGetAdListSuccess(List<AdListBean> list);

        void onGetAdListError(String error);

        void onGetMyCourseListSuccess(PageInfo<Course> bean);

        void onGetMyCourseListError(String error);
    }

    interface Presenter extends BasePresenter<View> {
        void getHomePageInfo();

        /**
         * Takes the clicked ad's id. The fragment calls it before opening the ad's link.
         */
        void addAdClicks(long adId);

        void getNewsList();

        void getShopBanner();

        void getVideoLectureList();

        void adExposure();

        void getAdList();

        void getMyCourseList();
    }
}
