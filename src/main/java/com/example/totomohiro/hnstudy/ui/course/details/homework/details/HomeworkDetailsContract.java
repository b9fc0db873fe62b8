/*
 * Pairs the homework detail screen with its presenter: the presenter uploads files, creates or
 * updates an answer, and fetches a saved answer. The view gets one success callback for each of
 * these, and all three failures share onError with a message string.
 */
package com.example.totomohiro.hnstudy.ui.course.details.homework.details;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.homework.AnswerDetailBean;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class HomeworkDetailsContract {
    interface Presenter extends BasePresenter<View> {
        void upImgList(List<File> fileList);

        void insertOrUpdateHomework(int requestType, int homeworkId, JSONObject answerDetail, String answerUrl, int homeworkAnswerId);

        void getAnswer(int answerId);
    }


    interface View extends BaseView {
        void onError(String msg);

        void upImgSuccess(List<String> datas);

        void insertOrUpdateHomeworkSuccess(String msg);

        void getAnswerSuccess(NetWorkBody<AnswerDetailBean> answerBody);
    }
}
