/*
 * Issues the two course requests: a GET for course info and a POST that sets focus. Both carry
 * courseId in the query string. Each callback reaches mView only if a view is still attached.
 */
package com.example.totomohiro.hnstudy.ui.live.details;

import androidx.annotation.NonNull;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.course.Course;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONObject;

public class LiveDetailsPresenter extends BasePresenterImpl<LiveDetailsContract.View> implements LiveDetailsContract.Presenter {

    @Override
    public void getDetails(long courseId) {
        NetWorkRequest.getInstance().get("https://api.example/haip-biz/course/info?courseId=" + courseId, null, new NetWorkCallBack<Course>() {
            @Override
            public void onSuccess(@NonNull NetWorkBody<Course> response) {
                // The data may be null; onDetailsSuccess checks for that before filling views.
                if (null != mView)
                    mView.onDetailsSuccess(response.getData());
            }

            @Override
            public void onError(@NonNull NetWorkBody<Course> response) {
                if (null != mView)
                    mView.onDetailsError(response.getMessage());
            }
        });
    }

    @Override
    public void setFocus(long courseId) {
        // The body is an empty JSON object because the course id travels in the query string.
        NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/course/setFocus?courseId=" + courseId, new JSONObject(), new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(@NonNull NetWorkBody<String> response) {
                // The full response is passed on, not just its data, so the view can show the
                // server's message.
                if (null != mView)
                    mView.onFocusSuccess(response);
            }

            @Override
            public void onError(@NonNull NetWorkBody<String> response) {
                if (null != mView)
                    mView.onFocusError(response.getMessage());
            }
        });
    }

}
