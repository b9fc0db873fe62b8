/*
 * Pairs the course details screen with its presenter, which loads the course header, reports
 * playback progress in seconds and sends the video operation logs that the view builds as JSON.
 */
package com.example.totomohiro.hnstudy.ui.course.details;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.course.Course;

import org.json.JSONObject;

public class CourseDetailsContract {

    interface View extends BaseView {
        void onGetCourseDetailsSuccess(Course course);

        void onGetCourseDetailsError(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void getCourseDetails(long courseId);

        /**
         * Times in seconds.
         */
        void upVideoCurrentTime(long courseVideoId, long currentTime, long totalTime, long watchTime);

        void insertVideoLog(JSONObject object);
    }
}
