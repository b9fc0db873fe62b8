/*
 * Pairs a paged lecture-list request, which takes only a page number, with the view's two
 * outcomes: a page of lectures or an error message.
 */
package com.example.totomohiro.hnstudy.ui.lecture.list;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.lecture.Lecture;

public class LectureListContract {

    interface View extends BaseView {
        void getLectureListSuccess(PageInfo<Lecture> pageInfo);

        void getLectureListError(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void getLectureList(int pageNum);
    }
}
