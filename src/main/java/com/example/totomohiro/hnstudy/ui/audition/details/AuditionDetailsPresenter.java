/*
 * Fetches one trial course by id and hands the result to the attached view, which receives either
 * the trial's data or the server's message.
 */
package com.example.totomohiro.hnstudy.ui.audition.details;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.online.VideoOnlineTrial;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

/**
 * Loads one trial course (videoOnlineTrial/info).
 */
public class AuditionDetailsPresenter extends BasePresenterImpl<AuditionDetailsContract.View> implements AuditionDetailsContract.Presenter {

    @Override
    public void getAuditionDetails(int trialId) {
        // The id is appended to the info url as a path segment, so trialId 12 requests
        // VIDEOONLINE_INFO followed by 12.
        NetWorkRequest.getInstance().get(Urls.VIDEOONLINE_INFO + trialId, null, new NetWorkCallBack<VideoOnlineTrial>() {
            @Override
            public void onSuccess(NetWorkBody<VideoOnlineTrial> body) {
                // The view may have detached while the request was in flight, so both callbacks
                // check it before reporting.
                if (mView != null) {
                    mView.getAuditionDetailsSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<VideoOnlineTrial> body) {
                if (mView != null) {
                    mView.getAuditionDetailsError(body.getMessage());
                }
            }
        });
    }
}
