/*
 * Loads one course's homework list for the view. It posts a JSON body with the course id and fixed
 * paging values, then unwraps the page content from the response. A response whose data or content
 * is null is reported through onGetHomeWorkError with the body's message, the same way as a failed
 * request. So the view always gets either a list or an error message.
 */
package com.example.totomohiro.hnstudy.ui.course.details.homework;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.homework.HomeWorkListBean;
import com.yz.net.callback.NetWorkCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：课程详情 作业任务
 */

public class HomeworkPresenter extends BasePresenterImpl<HomeworkContract.View> implements HomeworkContract.Presenter {

    @Override
    public void getHomeWorkList(long courseId) {
        JSONObject job = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // set.
        try {
            job.put("pageNum", 1);
            job.put("pageSize", 0);
            job.put("courseId", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.company.example/haip-biz/homework/mylist", job, new NetWorkCallBack<PageInfo<HomeWorkListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<HomeWorkListBean>> body) {
                PageInfo<HomeWorkListBean> data = body.getData();
                if (data != null) {
                    List<HomeWorkListBean> content = data.getContent();
                    if (content != null) {
                        // mView is checked on every path, so when the view is null the result is
                        // dropped without a callback.
                        if (mView != null) {
                            mView.onGetHomeWorkSuccess(content);
                        }
                    } else {
                        if (mView != null) {
                            mView.onGetHomeWorkError(body.getMessage());
                        }
                    }
                } else {
                    if (mView != null) {
                        mView.onGetHomeWorkError(body.getMessage());
                    }
                }

            }

            @Override
            public void onError(NetWorkBody<PageInfo<HomeWorkListBean>> body) {
                if (mView != null) {
                    mView.onGetHomeWorkError(body.getMessage());
                }
            }
        });
    }
}
