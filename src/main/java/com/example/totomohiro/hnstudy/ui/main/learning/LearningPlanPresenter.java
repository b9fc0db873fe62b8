/*
 * Loads one page of ten courses for the learning plan and reports it to the attached view. getData
 * always puts pageNum and pageSize. It then either delegates to getWeekCourse for the "weekCourse"
 * status, or adds status and courseSource and posts to the course list endpoint. Both requests
 * report failures through mView.onError and also show a message to the user.
 */
package com.example.totomohiro.hnstudy.ui.main.learning;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.hnstudy.R;
import com.yz.base.ContextHolder;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.Course;
import com.yz.net.bean.course.WeekLatelyCourseBean;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class LearningPlanPresenter extends BasePresenterImpl<LearningPlanContract.View> implements LearningPlanContract.Presenter {


    @Override
    public void getData(int page, String status) {
        JSONObject object = new JSONObject();
        try {
            object.put("pageNum", page);
            object.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The week request carries only the paging fields, not status or courseSource.
        if ("weekCourse".equals(status)) {
            getWeekCourse(object);
        } else {
            try {
                object.put("status", status);
                object.put("courseSource", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/mycourse/list", object, new NetWorkCallBack<PageInfo<Course>>() {
                @Override
                public void onSuccess(NetWorkBody<PageInfo<Course>> pageInfoNetWorkBody) {
                    PageInfo<Course> data = pageInfoNetWorkBody.getData();
                    // mView is checked in every callback because the view may have detached before
                    // the response arrives. The dialog or toast below still runs without a view.
                    if (mView != null) {
                        mView.onGetDataSuccess(data);
                    }
                }

                @Override
                public void onError(NetWorkBody<PageInfo<Course>> pageInfoNetWorkBody) {
                    String message = pageInfoNetWorkBody.getMessage();
                    if (mView != null) {
                        mView.onError(message);
                    }
                    // An error code of 2001 shows a single-button WarnDialog on the current
                    // activity, built from the stored user's name followed by the notClass string.
                    // Any other code shows the message as a toast.
                    if (pageInfoNetWorkBody.getCode() == 2001) {
                        AppCompatActivity activity = ContextHolder.getCurrentActivity();
                        new WarnDialog(activity, SpUtil.getUser().getString("name", "") + activity.getString(R.string.notClass)).showSingle().show();
                    } else {
                        ToastUtil.show(message);
                    }
                }
            });
        }
    }

    @Override
    public void getWeekCourse(JSONObject object) {
        NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/app/getWeekLatelyCourses", object, new NetWorkCallBack<WeekLatelyCourseBean>() {
            @Override
            public void onSuccess(NetWorkBody<WeekLatelyCourseBean> weekLatelyCourseBeanNetWorkBody) {
                if (mView != null) {
                    mView.onGetWeekLatelyCoursesSuccess(weekLatelyCourseBeanNetWorkBody.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<WeekLatelyCourseBean> weekLatelyCourseBeanNetWorkBody) {
                String message = weekLatelyCourseBeanNetWorkBody.getMessage();
                if (mView != null) {
                    mView.onError(message);
                }
                // Unlike the list request, the week request has no special code and always toasts
                // the message.
                ToastUtil.show(message);
            }
        });
    }

}
