/*
 * Pairs a paged course-list request with its two outcomes: getCourseList takes a page number and a
 * courseSource string, and the view receives either the page of courses or an error message.
 */
package com.example.totomohiro.hnstudy.ui.course.list;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.Course;

/**
 * View and presenter pair for the full course lists (my courses, live courses).
 */
public class MyCourseListContract {
    interface View extends BaseView {
        void getCourseListSuccess(PageInfo<Course> pageInfo);

        void getCourseListError(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void getCourseList(int pageNum, String courseSource);
    }
}
