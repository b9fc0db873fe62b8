/*
 * Carries out the honor-entry network requests for the presenter and reports each result to an
 * OnInputHonorInfoListener. Every method posts through the NetWorkRequest singleton and returns at
 * once, and the listener is called later from the callback. The list query builds its own JSON
 * body from the student id, while insert and update send a body the caller built and delete sends
 * a string map. Insert and update both report through the save callbacks.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.honorInfoModel;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.HonorInfoListBean;
import com.yz.net.callback.NetWorkCallBack;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InputHonorInfoInteractor {


    /**
     * Asks for the student's entries with the fixed paging values pageNum 1 and pageSize 0, and
     * passes the page on as received; failures carry the server's message.
     */
    public void getHonorInfo(String studentId, OnInputHonorInfoListener onInputHonorInfoListener) throws JSONException {
        JSONObject stu = new JSONObject();
        stu.put("studentId", studentId);
        stu.put("pageSize", 0);
        stu.put("pageNum", 1);
        NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/student-honor/list", stu, new NetWorkCallBack<PageInfo<HonorInfoListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<HonorInfoListBean>> response) {
                onInputHonorInfoListener.getHonorInfoSuccess(response.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<HonorInfoListBean>> response) {
                onInputHonorInfoListener.getHonorInfoError(response.getMessage());
            }
        });
    }

    public void saveHonorInfo(JSONObject stu, OnInputHonorInfoListener onInputHonorInfoListener) {
        NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/student-honor/insert", stu, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                // Success replies with a fixed text rather than the server's message, and
                // AddHonorActivity shows that text before closing.
                onInputHonorInfoListener.onSaveSuccess("保存成功");
            }

            @Override
            public void onError(NetWorkBody<String> response) {
                onInputHonorInfoListener.onSaveError(response.getMessage());
            }
        });
    }

    /**
     * Reports through onSaveSuccess and onSaveError, not through the update callbacks, so a
     * listener has to handle update results in its save methods. AddHonorActivity treats both
     * pairs the same way.
     */
    public void upDataHonorInfo(JSONObject stu, OnInputHonorInfoListener onInputHonorInfoListener) {
        NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/student-honor/update", stu, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                onInputHonorInfoListener.onSaveSuccess("保存成功");
            }

            @Override
            public void onError(NetWorkBody<String> response) {
                onInputHonorInfoListener.onSaveError(response.getMessage());
            }
        });
    }

    public void deleteHonorInfo(Map<String,String> stu, OnInputHonorInfoListener onInputHonorInfoListener){
        // The map goes through postMap, and both outcomes pass on the server's message.
        NetWorkRequest.getInstance().postMap("https://api.example/haip-biz/student-honor/del", stu, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                onInputHonorInfoListener.onDeleteSuccess(response.getMessage());
            }

            @Override
            public void onError(NetWorkBody<String> response) {
                onInputHonorInfoListener.onDeleteError(response.getMessage());
            }
        });
    }

    /**
     * This class never calls onUpdateSuccess or onUpdateError, but implementers still have to
     * provide them.
     */
    interface OnInputHonorInfoListener {
        void getHonorInfoSuccess(PageInfo<HonorInfoListBean> honorInfoListBean);

        void getHonorInfoError(String error);

        void onSaveSuccess(String success);

        void onSaveError(String error);

        void onUpdateSuccess(String success);

        void onUpdateError(String error);

        void onDeleteSuccess(String success);

        void onDeleteError(String error);
    }
}
