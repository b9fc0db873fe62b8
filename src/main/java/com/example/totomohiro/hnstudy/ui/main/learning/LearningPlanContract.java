/*
 * Declares what a learning-plan screen can ask for and hear back: a page of courses filtered by a
 * status string, and the week's recent courses requested with a JSON body, each answered on the
 * view or through onError.
 */
package com.example.totomohiro.hnstudy.ui.main.learning;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.Course;
import com.yz.net.bean.course.WeekLatelyCourseBean;

import org.json.JSONObject;

/**
 * View and presenter pair for one learning-plan list.
 */
public class LearningPlanContract {
    interface View extends BaseView {
        void onGetDataSuccess(PageInfo<Course> pageInfo);

        void onError(String message);

        void onGetWeekLatelyCoursesSuccess(WeekLatelyCourseBean bean);
    }

    interface Presenter extends BasePresenter<View> {
        void getData(int page, String status);

        void getWeekCourse(JSONObject object);
    }
}
