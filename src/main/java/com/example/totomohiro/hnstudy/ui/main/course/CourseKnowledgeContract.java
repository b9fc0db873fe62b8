/*
 * Three independent requests, each with its own success and error callback, so one section can
 * fail without affecting the others. My courses and live courses arrive as pages of Course, and
 * audition courses arrive as pages of VideoOnlineTrial. None of the requests takes a page number.
 */
package com.example.totomohiro.hnstudy.ui.main.course;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.Course;
import com.yz.net.bean.online.VideoOnlineTrial;

/**
 * View and presenter pair for the course-knowledge tab's three sections.
 */
public class CourseKnowledgeContract {
    interface View extends BaseView {
        void onGetMyCourseListSuccess(PageInfo<Course> bean);

        void onGetMyCourseListError(String error);

        void onGetLiveCourseListSuccess(PageInfo<Course> bean);

        void onGetLiveCourseListError(String error);

        void onGetAuditionCourseListSuccess(PageInfo<VideoOnlineTrial> bean);

        void onGetAuditionCourseListError(String error);
    }

    interface Presenter extends BasePresenter<View> {
        void getMyCourseList();

        void getLiveCourseList();

        void getAuditionCourseList();
    }
}
