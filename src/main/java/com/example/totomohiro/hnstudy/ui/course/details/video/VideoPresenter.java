/*
 * Fetches a course's videos of one type, and the saved playback positions for videos. getVideoList
 * posts the course id, the video type and fixed paging values, then passes the whole page object
 * to the view. getVideoListPosition joins video ids into one comma-separated string and passes the
 * returned position list to the view. The position request takes either a video list or a single
 * id, and the two calls do not depend on each other.
 */
package com.example.totomohiro.hnstudy.ui.course.details.video;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.CourseVideo;
import com.yz.net.bean.course.VideoPositionBean;
import com.yz.net.callback.NetWorkCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：课程详情 视频列表页面
 */

public class VideoPresenter extends BasePresenterImpl<VideoContract.View> implements VideoContract.Presenter {

    @Override
    public void getVideoList(long courseId, String videoType) {
        JSONObject job = new JSONObject();
        try {
            job.put("pageNum", 1);
            job.put("pageSize", 0);
            job.put("courseId", courseId);
            job.put("videoType", videoType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.company.example/haip-biz/course-video/list_v1", job, new NetWorkCallBack<PageInfo<CourseVideo>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<CourseVideo>> body) {
                if (mView != null) {
                    // The page object is passed on as is, so the view must handle a null page
                    // itself.
                    mView.onGetVideoListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<CourseVideo>> body) {
                if (mView != null) {
                    mView.onGetVideoListError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void getVideoListPosition(final List<CourseVideo> listData, final Long courseVideoId) {
        JSONObject job = new JSONObject();
        // A non-null list takes priority, and the single id is then ignored. Every id gets a
        // trailing comma, so ids 5 and 9 give "5,9," and an empty list gives an empty string.
        if (listData != null) {
            StringBuilder builder = new StringBuilder();
            for (CourseVideo data : listData) {
                builder.append(data.getCourseVideoId()).append(",");
            }
            try {
                job.put("courseVideoIds", builder.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no list and no id, the body has no courseVideoIds field at all.
            if (courseVideoId != null) {
                try {
                    job.put("courseVideoIds", courseVideoId + ",");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        NetWorkRequest.getInstance().postJson("https://service.company.example/haip-biz/course-video-log/list", job, new NetWorkCallBack<List<VideoPositionBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<VideoPositionBean>> body) {
                if (mView != null) {
                    mView.onVideoPosition(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<VideoPositionBean>> body) {
                // Errors reach the view only for list requests, so a failed single-id request ends
                // without any callback.
                if (mView != null && listData != null) {
                    mView.onVideoPositionError(body.getMessage());
                }
            }
        });
    }
}
