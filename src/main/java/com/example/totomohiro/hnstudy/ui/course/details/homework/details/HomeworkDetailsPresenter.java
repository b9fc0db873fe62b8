/*
 * Sends the three homework-detail requests and passes each result to the view. getAnswer fetches a
 * saved answer by its id, insertOrUpdateHomework posts an answer to either the insert or the
 * update endpoint, and upImgList uploads several files in one request and returns a list of
 * strings. Every failure reaches the view through onError with the response message. Upload
 * failures are also recorded through UserUtils.errorSave.
 */
package com.example.totomohiro.hnstudy.ui.course.details.homework.details;

import com.example.totomohiro.hnstudy.utils.UserUtils;
import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.homework.AnswerDetailBean;
import com.yz.net.callback.NetWorkCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：课程详情 作业 详情
 */

public class HomeworkDetailsPresenter extends BasePresenterImpl<HomeworkDetailsContract.View> implements HomeworkDetailsContract.Presenter {
    @Override
    public void getAnswer(int answerId) {
        Map<String, String> params = new HashMap<>();
        // The id is sent as a string parameter, so for example 42 becomes "42".
        params.put("homeworkAnswerId", answerId + "");
        String url = "https://service.company.example/haip-biz/homeworkanswer/info";
        NetWorkRequest.getInstance().get(url, params, new NetWorkCallBack<AnswerDetailBean>() {
            @Override
            public void onSuccess(NetWorkBody<AnswerDetailBean> body) {
                if (mView != null) {
                    // The whole response body is passed on, not just its data, so the view unwraps
                    // the answer itself.
                    mView.getAnswerSuccess(body);
                }
            }

            @Override
            public void onError(NetWorkBody<AnswerDetailBean> body) {
                if (mView != null) {
                    mView.onError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void insertOrUpdateHomework(int type, int homeworkId, JSONObject answerDetail, String answerUrl, int homeworkAnswerId) {
        JSONObject job = new JSONObject();
        try {
            job.put("homeworkId", homeworkId);
            job.put("answerDetail", answerDetail);
            job.put("answerUrl", answerUrl);
            // An id of 0 means there is no existing answer, so the answerId field is left out and
            // only homeworkId, answerDetail and answerUrl are sent.
            if (homeworkAnswerId != 0)
                job.put("answerId", homeworkAnswerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the outgoing body before the request is sent.
        KLog.json(GsonUtil.toJsonString(job));
        // type 1 creates a new answer, anything else updates the existing one
        String url = type == 1 ? "https://service.company.example/haip-biz/homeworkanswer/insert"
                : "https://service.company.example/haip-biz/homeworkanswer/update";
        NetWorkRequest.getInstance().postJson(url, job, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                if (mView != null) {
                    // The view receives only the server's message, not any data.
                    mView.insertOrUpdateHomeworkSuccess(body.getMessage());
                }
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                if (mView != null) {
                    mView.onError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void upImgList(List<File> list) {
        final String url = "https://upload.company.example/upload-many";
        NetWorkRequest.getInstance().uploadMany(url, null, list, new NetWorkCallBack<List<String>>() {
            @Override
            public void onSuccess(NetWorkBody<List<String>> body) {
                if (mView != null) {
                    mView.upImgSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<String>> body) {
                String msg = body.getMessage();
                // The saved entry joins the upload URL and the error message with no separator
                // between them.
                UserUtils.errorSave(2, url + msg);
                if (mView != null) {
                    mView.onError(msg);
                }
            }
        });
    }
}
