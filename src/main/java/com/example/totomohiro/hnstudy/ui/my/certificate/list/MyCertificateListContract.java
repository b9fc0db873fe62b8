/*
 * Declares the certificate-list contract: the presenter has one request, getCertList, and the view
 * receives either a page of Course or an error message.
 */
package com.example.totomohiro.hnstudy.ui.my.certificate.list;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.Course;

/**
 * Pairs the certificate list presenter with its view: the courses the user finished.
 */
public class MyCertificateListContract {
    interface Presenter extends BasePresenter<View> {
        void getCertList();
    }

    interface View extends BaseView {
        void onCertListSuccess(PageInfo<Course> data);

        void onCertListError(String message);
    }
}
