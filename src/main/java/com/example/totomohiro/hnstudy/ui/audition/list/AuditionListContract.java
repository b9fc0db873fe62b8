/*
 * Pairs the trial-course list screen with its presenter, which loads one page of trials by page
 * number and returns it or an error message.
 */
package com.example.totomohiro.hnstudy.ui.audition.list;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.online.VideoOnlineTrial;

public class AuditionListContract {

    interface View extends BaseView {
        void getAuditionListSuccess(PageInfo<VideoOnlineTrial> body);

        void getAuditionListError(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void getAuditionList(int pageNum);
    }
}
