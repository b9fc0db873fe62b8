/*
 * Declares a single request, getStudentInfo, whose answer reaches the view as a Student on success
 * or as a message string on failure.
 */
package com.example.totomohiro.hnstudy.ui.my.apply;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.user.Student;

/**
 * Pairs the application hub's presenter, which loads the student record, with its view.
 */
public class ApplyStudentContract {

    interface Presenter extends BasePresenter<View> {
        void getStudentInfo();
    }

    interface View extends BaseView {
        void getStudentInfoSuccess(Student student);

        void getStudentInfoError(String msg);
    }
}
