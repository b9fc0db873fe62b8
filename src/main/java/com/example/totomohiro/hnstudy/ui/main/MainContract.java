/*
 * The presenter fetches the student's bind info and the unread-message count and delivers them
 * through getInfoBindSuccess and getUnReadMsgNumber; neither request has an error callback.
 */
package com.example.totomohiro.hnstudy.ui.main;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.user.Student;

/**
 * The main screen: the contract prompt and the unread count.
 */
public class MainContract {

    interface View extends BaseView {

        void getUnReadMsgNumber(String number);

        void getInfoBindSuccess(Student student);
    }

    interface Presenter extends BasePresenter<View> {

        void getInfoBind();

        void getUnReadNumber();
    }
}
