/*
 * Posts a JSON request for the videos of one trial and hands the returned page to the attached
 * view, or the server's message to it on error.
 */
package com.example.totomohiro.hnstudy.ui.audition.details.video;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.online.VideoOnline;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditionVideoPresenter extends BasePresenterImpl<AuditionVideoContract.View> implements AuditionVideoContract.Presenter {
    @Override
    public void getVideoList(int trialId) {
        JSONObject object = new JSONObject();
        try {
            // The body asks for page 1 with a pageSize of 0, so the trial id is the only value the
            // caller supplies.
            object.put("trialId", trialId);
            object.put("pageNum", 1);
            object.put("pageSize", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.study-platform.example/haip-biz/video-online/videolist", object, new NetWorkCallBack<PageInfo<VideoOnline>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<VideoOnline>> body) {
                // mView can be null by the time the response arrives, and the result is then
                // dropped; the error callback checks it the same way.
                if (mView != null) {
                    mView.getVideoListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<VideoOnline>> body) {
                if (mView != null) {
                    mView.getVideoListError(body.getMessage());
                }
            }
        });
    }
}
