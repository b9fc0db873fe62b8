/*
 * Declares the class screen's presenter operations, a paged list fetch and a default-class switch,
 * and the view callbacks for the list page, the switch confirmation and errors.
 */
package com.example.totomohiro.hnstudy.ui.my.myclass;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.MyClassBean;
import com.yz.net.bean.PageInfo;

/**
 * 个人中心-我的班级
 */
public class MyClassContract {
    interface Presenter extends BasePresenter<View> {

        void getMyClass(int pageNum);

        void setDefaultClass(String classId, String studentId);

    }

    interface View extends BaseView {

        void error(int code, String message);

        void getMyClassListSuccess(PageInfo<MyClassBean> bean);

        void setDefaultClassSuccess();

    }

}
