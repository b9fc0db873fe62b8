/*
 * Builds the body for one page of lectures, posts it and forwards the outcome to the attached
 * view.
 */
package com.example.totomohiro.hnstudy.ui.lecture.list;

import androidx.annotation.NonNull;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.lecture.Lecture;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class LectureListPresenter extends BasePresenterImpl<LectureListContract.View> implements LectureListContract.Presenter {

    @Override
    public void getLectureList(int pageNum) {
        JSONObject object = new JSONObject();
        try {
            object.put("pageNum", pageNum);
            // The page size is fixed at 15. A JSONException is only printed, so the request is
            // still sent.
            object.put("pageSize", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/videoLecture/list", object, new NetWorkCallBack<PageInfo<Lecture>>() {
            @Override
            public void onSuccess(@NonNull NetWorkBody<PageInfo<Lecture>> response) {
                // The view may be detached before the response arrives, hence the null check; the
                // data itself may be null, which the activity handles.
                if (null != mView) mView.getLectureListSuccess(response.getData());
            }

            @Override
            public void onError(@NonNull NetWorkBody<PageInfo<Lecture>> response) {
                if (null != mView) mView.getLectureListError(response.getMessage());
            }
        });
    }
}
