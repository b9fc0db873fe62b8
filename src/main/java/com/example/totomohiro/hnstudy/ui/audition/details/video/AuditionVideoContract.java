/*
 * Pairs a trial course's video list with its presenter, which loads the videos of one trial id and
 * returns a page of them or an error message.
 */
package com.example.totomohiro.hnstudy.ui.audition.details.video;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.online.VideoOnline;

public class AuditionVideoContract {

    interface View extends BaseView {
        void getVideoListSuccess(PageInfo<VideoOnline> pageInfo);

        void getVideoListError(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void getVideoList(int trialId);
    }
}
