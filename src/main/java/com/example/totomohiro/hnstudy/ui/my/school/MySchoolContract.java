/*
 * Ties the school list screen to its loader: the presenter takes a 1-based page number, and the
 * view gets back either that page or an error code with a message.
 */
package com.example.totomohiro.hnstudy.ui.my.school;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.MySchoolBean;
import com.yz.net.bean.PageInfo;

public class MySchoolContract {
    interface Presenter extends BasePresenter<View> {
        void getMySchool(int pageNum);
    }

    interface View extends BaseView {
        void onSuccess(PageInfo<MySchoolBean> data);
        void onError(int code, String message);
    }
}
