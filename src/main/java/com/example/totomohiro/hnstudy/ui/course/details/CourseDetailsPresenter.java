/*
 * Talks to the course service for a course detail screen. getCourseDetails fetches one course by
 * id with a GET and hands the course, or the error message, to the attached view.
 * upVideoCurrentTime posts a watch-progress record for one video, skipping calls made before
 * playback has a positive position, and records its outcome in logs rather than the view.
 * insertVideoLog posts a JSON body built by the caller exactly as given.
 */
package com.example.totomohiro.hnstudy.ui.course.details;

import com.example.totomohiro.hnstudy.utils.UserUtils;
import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.KLog;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.course.Course;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsPresenter extends BasePresenterImpl<CourseDetailsContract.View> implements CourseDetailsContract.Presenter {
    @Override
    public void getCourseDetails(long courseId) {
        // The id is appended straight to the query string; as a long it needs no escaping.
        NetWorkRequest.getInstance().get("https://service.study-platform.example/haip-biz/course/info_v1?courseId=" + courseId, null,
                new NetWorkCallBack<Course>() {
                    @Override
                    public void onSuccess(NetWorkBody<Course> body) {
                        if (mView != null) {
                            mView.onGetCourseDetailsSuccess(body.getData());
                        }
                    }

                    @Override
                    public void onError(NetWorkBody<Course> body) {
                        if (mView != null) {
                            mView.onGetCourseDetailsError(body.getMessage());
                        }
                    }
                });
    }

    @Override
    public void upVideoCurrentTime(long courseVideoId, long currentTime, long totalTime, long watchTime) {
        //还没开始播放时不上传进度
        if (currentTime <= 0) {
            return;
        }

        // The three times and watchTime are sent exactly as given, with no unit conversion here,
        // and source is fixed to "Android".
        JSONObject object = new JSONObject();
        try {
            object.put("courseVideoId", courseVideoId);
            object.put("currentTime", currentTime);
            object.put("totalTime", totalTime);
            object.put("watchTime", watchTime);
            object.put("source", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson("https://service.study-platform.example/haip-biz/course-video-log/insert", object,
                new NetWorkCallBack<String>() {
                    @Override
                    public void onSuccess(NetWorkBody<String> body) {
                        KLog.d("进度提交成功");
                    }

                    @Override
                    public void onError(NetWorkBody<String> body) {
                        // A failure reaches no view; it is saved through UserUtils.errorSave with
                        // 2 as the first argument, the text putting the server message directly
                        // before the video id with no separator.
                        UserUtils.errorSave(2, "视频进度上传失败id" + body.getMessage() + courseVideoId);
                    }
                });
    }

    @Override
    public void insertVideoLog(JSONObject object) {
        // No callback is passed, so nothing here learns whether the log was stored.
        NetWorkRequest.getInstance().postJson("https://service.study-platform.example/haip-biz/courseVideoOperateLog/insert", object, null);
    }
}
