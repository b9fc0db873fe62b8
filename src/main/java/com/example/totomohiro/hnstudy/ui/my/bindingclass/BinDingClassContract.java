/*
 * Declares what the class-binding screen and its presenter call on each other: the presenter loads
 * majors and binds, and the view receives the major list and the bind success.
 */
package com.example.totomohiro.hnstudy.ui.my.bindingclass;

import androidx.appcompat.app.AppCompatActivity;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.Dict;

import java.util.List;

/**
 * Class-binding screen and its presenter.
 */
public class BinDingClassContract {

    interface View extends BaseView {
        void getMajorList(List<Dict> list);

        void bindSuccess();
    }

    interface Presenter extends BasePresenter<View> {
        void getMajorList();

        /**
         * tempMajor receives the text shown in the major field.
         */
        void bindClass(AppCompatActivity activity, String studentName, String idCard, String tempMajor);
    }
}
