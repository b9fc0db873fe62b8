/*
 * Pairs a request for a single lecture by its integer id with the view's two outcomes: the loaded
 * Lecture or an error message.
 */
package com.example.totomohiro.hnstudy.ui.lecture.details;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.course.lecture.Lecture;

public class LectureDetailsContract {

    interface View extends BaseView {
        void getLectureDetailsSuccess(Lecture lecture);

        void getLectureDetailsError(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void getLectureDetails(int lectureId);
    }
}
