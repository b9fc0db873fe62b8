/*
 * Sends the three requests behind the learning data screen, each as a JSON POST through the shared
 * NetWorkRequest instance. Every success passes the response data to the matching view method. For
 * two of the requests, an error passes the response message to the view. Callbacks are skipped
 * when mView is null, and because the calls are independent, the view may receive their results in
 * any order.
 */
package com.example.totomohiro.hnstudy.ui.my.learning.data;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.KLog;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.study.AchievementInfoBean;
import com.yz.net.bean.study.LearnInfoBean;
import com.yz.net.bean.study.StudyLogBean;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class LearningDataPresenter extends BasePresenterImpl<LearningDataContract.View> implements LearningDataContract.Presenter {

    @Override
    public void getLearningData() {
        // Sent with an empty JSON object as the body.
        NetWorkRequest.getInstance().postJson("https://service.host.example/haip-biz/app/learn/info", new JSONObject(), new NetWorkCallBack<LearnInfoBean>() {
            @Override
            public void onSuccess(NetWorkBody<LearnInfoBean> body) {
                if (mView != null) {
                    mView.onLearningDataSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<LearnInfoBean> body) {
                if (mView != null) {
                    mView.onLearningDataError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void getStudyLog() {
        // The window runs from getPastDate(6) to today's date formatted as yyyy-MM-dd, and the
        // activity maps the returned entries onto its seven day labels.
        String beginDate = DateTimeUtils.getPastDate(6);
        String endDate = DateTimeUtils.formatCurrentDate("yyyy-MM-dd");
        KLog.d("beginDate",beginDate+","+endDate);
        JSONObject object = new JSONObject();
        // If put fails, the exception is printed and the request is still sent with whichever keys
        // were already added.
        try {
            object.put("beginDate", beginDate);
            object.put("endDate", endDate);
        }catch (JSONException e){
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.host.example/haip-biz/course-video-log/study-log", object, new NetWorkCallBack<StudyLogBean>() {
            @Override
            public void onSuccess(NetWorkBody<StudyLogBean> body) {
                if (mView != null) {
                    mView.getStudyLogSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<StudyLogBean> body) {
                if (mView != null) {
                    mView.getStudyLogError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void getAchievementInfo() {
        // Like getLearningData, this posts an empty JSON object.
        NetWorkRequest.getInstance().postJson("https://service.host.example/haip-biz/app/achievement/info", new JSONObject(), new NetWorkCallBack<AchievementInfoBean>() {
            @Override
            public void onSuccess(NetWorkBody<AchievementInfoBean> body) {
                if (mView != null) {
                    mView.getAchievementInfoSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<AchievementInfoBean> body) {

            }
        });
    }
}
