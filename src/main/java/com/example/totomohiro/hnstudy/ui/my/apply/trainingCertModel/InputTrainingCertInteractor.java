/*
 * Sends the training certificate requests through the shared NetWorkRequest instance and reports
 * each outcome to the listener passed with that call, never storing it. List, save and update post
 * JSON bodies, and delete posts the map as a form. Each method builds a callback that turns the
 * server's answer into exactly one listener call.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.trainingCertModel;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.TrainingCertListBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the studentTrainingCert endpoints; each result goes to the listener passed in.
 */
public class InputTrainingCertInteractor {

    /**
     * A null studentId makes JSONObject.put drop the key from the body.
     */
    public void getTrainingCertList(String studentId, OnInputTrainingCertListener listener) throws JSONException {
        // The body is rebuilt on each call, and the paging fields always go out as pageSize 0 and
        // pageNum 1.
        JSONObject stu = new JSONObject();
        stu.put("studentId", studentId);
        stu.put("pageSize", 0);
        stu.put("pageNum", 1);
        NetWorkRequest.getInstance().postJson(Urls.LIST_STUDENT_TRAINING, stu, new NetWorkCallBack<PageInfo<TrainingCertListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<TrainingCertListBean>> response) {
                // Only the page inside the answer is passed on, and the envelope's message is
                // dropped.
                listener.onGetTrainingCertListSuccess(response.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<TrainingCertListBean>> response) {
                // On failure the listener gets the server's message text.
                listener.onGetTrainingCertListError(response.getMessage());
            }
        });
    }

    public void saveTrainingCert(JSONObject stu, OnInputTrainingCertListener listener) {
        NetWorkRequest.getInstance().postJson(Urls.INSERT_STUDENT_TRAINING, stu, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                // Success reports this fixed text, not the server's message. Update does the same,
                // while delete forwards the server's message.
                listener.onSaveSuccess("保存成功");
            }

            @Override
            public void onError(NetWorkBody<String> response) {
                listener.onSaveError(response.getMessage());
            }
        });
    }

    /**
     * Same shape as saveTrainingCert, but posted to the update endpoint and reported through the
     * update callbacks.
     */
    public void upDataTrainingCert(JSONObject stu, OnInputTrainingCertListener listener) {
        NetWorkRequest.getInstance().postJson(Urls.UPDATE_STUDENT_TRAINING, stu, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                listener.onUpdateSuccess("保存成功");
            }

            @Override
            public void onError(NetWorkBody<String> response) {
                listener.onUpdateError(response.getMessage());
            }
        });
    }

    /**
     * The map entries are posted as a form.
     */
    public void deleteTrainingCert(Map<String, String> map, OnInputTrainingCertListener listener) {
        NetWorkRequest.getInstance().postMap(Urls.DEL_STUDENT_TRAINING, map, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                // Unlike save and update, a successful delete passes on the server's own message.
                listener.onDeleteSuccess(response.getMessage());
            }

            @Override
            public void onError(NetWorkBody<String> response) {
                listener.onDeleteError(response.getMessage());
            }
        });
    }

    /**
     * Package-private, so only types in this package, such as the presenter, can implement it.
     */
    interface OnInputTrainingCertListener {
        void onGetTrainingCertListSuccess(PageInfo<TrainingCertListBean> data);

        void onGetTrainingCertListError(String errorMessage);

        void onDeleteSuccess(String successMsg);

        void onDeleteError(String errorMsg);

        void onSaveSuccess(String successMsg);

        void onSaveError(String errorMsg);

        void onUpdateSuccess(String successMsg);

        void onUpdateError(String errorMsg);
    }
}
