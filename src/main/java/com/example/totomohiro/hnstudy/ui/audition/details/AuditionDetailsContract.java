/*
 * Pairs the trial-course details screen with its presenter, which fetches one trial by id and
 * answers the view with either the trial or an error message.
 */
package com.example.totomohiro.hnstudy.ui.audition.details;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.online.VideoOnlineTrial;

public class AuditionDetailsContract {

    interface View extends BaseView {
        void getAuditionDetailsSuccess(VideoOnlineTrial trial);

        void getAuditionDetailsError(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void getAuditionDetails(int trialId);
    }
}
