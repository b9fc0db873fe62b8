/*
 * Pairs the homework tab with its presenter, which loads the homework list of one course id and
 * returns the items or an error message.
 */
package com.example.totomohiro.hnstudy.ui.course.details.homework;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.homework.HomeWorkListBean;

import java.util.List;

public class HomeworkContract {

    interface View extends BaseView {
        void onGetHomeWorkSuccess(List<HomeWorkListBean> datas);

        void onGetHomeWorkError(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void getHomeWorkList(long courseId);
    }
}
