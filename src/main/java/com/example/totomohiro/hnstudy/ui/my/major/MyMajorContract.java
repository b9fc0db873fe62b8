/*
 * Pairs the presenter's one paged request, getMyMajor, with the two view callbacks that receive
 * either the page data or an error code and message.
 */
package com.example.totomohiro.hnstudy.ui.my.major;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.MyMajorBean;
import com.yz.net.bean.PageInfo;

/**
 * 我的专业需要的操作由这个类里interface提供
 */
public class MyMajorContract {
    interface Presenter extends BasePresenter<View> {

        void getMyMajor(int pageNum);

    }

    interface View extends BaseView {

        void success(PageInfo<MyMajorBean> bean);

        void error(int code, String message);

    }

}
