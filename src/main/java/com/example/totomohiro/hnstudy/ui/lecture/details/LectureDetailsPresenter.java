/*
 * Fetches one lecture with a GET to Urls.LECTURE_DETAILS followed by the id, and hands either the
 * data or the error message to the attached view, if one is still set.
 */
package com.example.totomohiro.hnstudy.ui.lecture.details;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.course.lecture.Lecture;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

/**
 * Loads one lecture (videoLecture/info).
 */
public class LectureDetailsPresenter extends BasePresenterImpl<LectureDetailsContract.View> implements LectureDetailsContract.Presenter {

    @Override
    public void getLectureDetails(int lectureId) {
        // The id is joined onto the path as text, so id 42 makes the URL end in 42.
        NetWorkRequest.getInstance().get(Urls.LECTURE_DETAILS + lectureId, null, new NetWorkCallBack<Lecture>() {
            @Override
            public void onSuccess(NetWorkBody<Lecture> body) {
                if (mView != null) {
                    mView.getLectureDetailsSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<Lecture> body) {
                // No toast here, unlike the course-list presenter; LectureDetailsActivity shows
                // the message itself.
                if (mView != null) {
                    mView.getLectureDetailsError(body.getMessage());
                }
            }
        });
    }
}
