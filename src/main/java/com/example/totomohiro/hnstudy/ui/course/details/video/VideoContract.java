/*
 * Pairs the course video tab with its presenter: one call loads the course's videos of a given
 * type, and a second looks up the saved position of each loaded video, each with its own success
 * and error callback.
 */
package com.example.totomohiro.hnstudy.ui.course.details.video;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.CourseVideo;
import com.yz.net.bean.course.VideoPositionBean;

import java.util.List;

public class VideoContract {

    interface View extends BaseView {
        /**
         * pageInfo may be null.
         */
        void onGetVideoListSuccess(PageInfo<CourseVideo> pageInfo);

        void onGetVideoListError(String message);

        void onVideoPosition(List<VideoPositionBean> positions);

        void onVideoPositionError(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void getVideoList(long courseId, String videoType);

        void getVideoListPosition(List<CourseVideo> listData, Long courseVideoId);
    }
}
