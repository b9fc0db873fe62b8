/*
 * Defines the two-way contract for the live details screen: the presenter fetches course details
 * and sets focus, and the view receives each outcome as a success or error callback.
 */
package com.example.totomohiro.hnstudy.ui.live.details;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.course.Course;

public class LiveDetailsContract {

    interface View extends BaseView {
        void onDetailsSuccess(Course response);

        void onDetailsError(String message);

        /**
         * Receives the whole response body so the view can show its message.
         */
        void onFocusSuccess(NetWorkBody<String> response);

        void onFocusError(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void getDetails(long courseId);

        void setFocus(long courseId);
    }
}
