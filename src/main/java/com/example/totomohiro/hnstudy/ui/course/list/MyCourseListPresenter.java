/*
 * Builds a JSON body from the page number, a fixed page size and the courseSource, posts it
 * through the shared NetWorkRequest instance, and forwards the result to the attached view.
 * Success hands over the page data; failure hands over the server message. Both callbacks check
 * mView first, so a view that has detached gets nothing.
 */
package com.example.totomohiro.hnstudy.ui.course.list;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.Course;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages of 10 of mycourse/list for one courseSource ("0" my courses, "1" live courses).
 */
public class MyCourseListPresenter extends BasePresenterImpl<MyCourseListContract.View> implements MyCourseListContract.Presenter {
    @Override
    public void getCourseList(int pageNum, String courseSource) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            // The page size is fixed here, so every caller gets pages of 10 whatever screen asks.
            jsonObject.put("pageSize", 10);
            jsonObject.put("courseSource", courseSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.course-platform.example/haip-biz/mycourse/list", jsonObject, new NetWorkCallBack<PageInfo<Course>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Course>> body) {
                if (mView != null) {
                    mView.getCourseListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Course>> body) {
                // The toast comes before the view check, so the message is shown even when no view
                // is attached anymore.
                ToastUtil.show(body.getMessage());
                if (mView != null) {
                    mView.getCourseListError(body.getMessage());
                }
            }
        });
    }
}
