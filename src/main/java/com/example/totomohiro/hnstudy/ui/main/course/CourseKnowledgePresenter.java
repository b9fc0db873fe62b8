/*
 * Loads the first page, at most five items, of three lists and passes each result to the attached
 * view. Each method builds its own JSON body and posts it through the NetWorkRequest singleton. On
 * success the data goes to the matching view callback. On error the server message is shown as a
 * toast and also passed to the view's error callback. The three calls share no state apart from
 * mView, so they can run in any order or overlap.
 */
package com.example.totomohiro.hnstudy.ui.main.course;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.Course;
import com.yz.net.bean.online.VideoOnlineTrial;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseKnowledgePresenter extends BasePresenterImpl<CourseKnowledgeContract.View> implements CourseKnowledgeContract.Presenter {
    @Override
    public void getMyCourseList() {
        // If put throws a JSONException, the trace is only printed and the request is still sent
        // with whatever fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 5);
            // courseSource is sent as the string "0"; getLiveCourseList posts to the same endpoint
            // and differs only by "1" here and by the post method used.
            jsonObject.put("courseSource", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This one posts through postJson2000, while the other two methods use postJson.
        NetWorkRequest.getInstance().postJson2000("https://service.course-platform.example/haip-biz/mycourse/list", jsonObject, new NetWorkCallBack<PageInfo<Course>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Course>> body) {
                // mView can be null by the time the response arrives, and then the result is
                // dropped without touching any view.
                if (mView != null) {
                    mView.onGetMyCourseListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Course>> body) {
                // The message is shown here and also passed on; the fragment's error handler
                // ignores it and only hides the section.
                String msg = body.getMessage();
                ToastUtil.show(msg);
                if (mView != null) {
                    mView.onGetMyCourseListError(msg);
                }
            }
        });
    }

    @Override
    public void getLiveCourseList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 5);
            jsonObject.put("courseSource", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is the same as in getMyCourseList, so only the courseSource value separates
        // live courses from the user's own courses.
        NetWorkRequest.getInstance().postJson("https://service.course-platform.example/haip-biz/mycourse/list", jsonObject, new NetWorkCallBack<PageInfo<Course>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Course>> body) {
                if (mView != null) {
                    mView.onGetLiveCourseListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Course>> body) {
                String msg = body.getMessage();
                ToastUtil.show(msg);
                if (mView != null) {
                    mView.onGetLiveCourseListError(msg);
                }
            }
        });
    }

    @Override
    public void getAuditionCourseList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 5);
            // The audition list is filtered by lineType 3 rather than by courseSource.
            jsonObject.put("lineType", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.course-platform.example/haip-biz/videoOnlineTrial/list", jsonObject, new NetWorkCallBack<PageInfo<VideoOnlineTrial>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<VideoOnlineTrial>> body) {
                if (mView != null) {
                    mView.onGetAuditionCourseListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<VideoOnlineTrial>> body) {
                String msg = body.getMessage();
                if (mView != null) {
                    mView.onGetAuditionCourseListError(msg);
                }
                // Here the toast comes after the view callback, the reverse of the other two
                // methods; only the order of the two steps differs.
                ToastUtil.show(msg);
            }
        });
    }
}
