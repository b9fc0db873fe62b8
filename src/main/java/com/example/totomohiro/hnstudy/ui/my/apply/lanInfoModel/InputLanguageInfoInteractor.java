/*
 * Performs the network calls behind the language-record screens and reports each result through
 * OnInputLanguageInfoListener. Record list, insert and update post JSON bodies, deletion posts a
 * form map, and the three picker lists come from one dictionary endpoint told apart by dictType.
 * Every call goes through the shared NetWorkRequest instance and returns at once, so results
 * arrive later through the listener.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.lanInfoModel;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.Dict;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.LanguageInfoListBean;
import com.yz.net.callback.NetWorkCallBack;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InputLanguageInfoInteractor {
    private static final String BASE_URL = "https://service.studyportal.example/haip-biz";

    /**
     * Declares JSONException because the body is built with JSONObject.put; callers wrap each call
     * in try/catch.
     */
    void getLanguageInfo(String studentId, OnInputLanguageInfoListener onInputLanguageInfoListener) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("studentId", studentId);
        json.put("pageSize", 0);
        json.put("pageNum", 1);
        NetWorkRequest.getInstance().postJson(BASE_URL + "/student-lan/list", json, new NetWorkCallBack<PageInfo<LanguageInfoListBean>>() {

            @Override
            public void onSuccess(NetWorkBody<PageInfo<LanguageInfoListBean>> body) {
                // Passes the PageInfo payload straight on; the listeners check it for null
                // themselves.
                onInputLanguageInfoListener.getLanguageInfoSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<LanguageInfoListBean>> body) {
                onInputLanguageInfoListener.getLanguageInfoError(body.getMessage());
            }
        });
    }

    /**
     * Posts the body built by the edit screen unchanged. Success goes to onUpdateSuccess with a
     * fixed message and failure to onSaveError with the server message, so a listener must handle
     * those two methods for inserts too.
     */
    void saveLanguageInfo(JSONObject json, OnInputLanguageInfoListener onInputLanguageInfoListener) {
        NetWorkRequest.getInstance().postJson(BASE_URL + "/student-lan/insert", json, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                onInputLanguageInfoListener.onUpdateSuccess("保存成功");
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                onInputLanguageInfoListener.onSaveError(body.getMessage());
            }
        });
    }

    /**
     * Reports through the same two callbacks as insert, so insert and update look the same to the
     * listener.
     */
    void upDataLanguageInfo(JSONObject json, OnInputLanguageInfoListener onInputLanguageInfoListener) {
        NetWorkRequest.getInstance().postJson(BASE_URL + "/student-lan/update", json, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                onInputLanguageInfoListener.onUpdateSuccess("保存成功");
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                onInputLanguageInfoListener.onSaveError(body.getMessage());
            }
        });
    }

    /**
     * The three dictionary requests differ only in dictType and in the listener method they call.
     */
    void getLanguageTypeList(OnInputLanguageInfoListener onInputLanguageInfoListener) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dictType", "ForeignLSort");
        jsonObject.put("pageNum", 1);
        jsonObject.put("pageSize", 0);
        NetWorkRequest.getInstance().postJson(BASE_URL + "/dict/list", jsonObject, new NetWorkCallBack<PageInfo<Dict>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Dict>> body) {
                onInputLanguageInfoListener.onLanguageTypeSuccess(body.getData());
            }

            // A failed dictionary request calls no listener method, so the screen's picker list
            // stays as it was.
            @Override
            public void onError(NetWorkBody<PageInfo<Dict>> body) {
            }
        });
    }

    void getForeignTestList(OnInputLanguageInfoListener onInputLanguageInfoListener) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dictType", "foreign_test_type");
        jsonObject.put("pageNum", 1);
        jsonObject.put("pageSize", 0);
        NetWorkRequest.getInstance().postJson(BASE_URL + "/dict/list", jsonObject, new NetWorkCallBack<PageInfo<Dict>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Dict>> body) {
                onInputLanguageInfoListener.onForeignTestTypSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Dict>> body) {
            }
        });
    }

    void getLevelList(OnInputLanguageInfoListener onInputLanguageInfoListener) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dictType", "language_Level");
        jsonObject.put("pageNum", 1);
        jsonObject.put("pageSize", 0);
        NetWorkRequest.getInstance().postJson(BASE_URL + "/dict/list", jsonObject, new NetWorkCallBack<PageInfo<Dict>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Dict>> body) {
                onInputLanguageInfoListener.onLevelSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Dict>> body) {
            }
        });
    }

    /**
     * Sends the map as form fields; the success toast shows the server's message rather than a
     * fixed text.
     */
    public void deleteLanguageInfo(Map<String, String> map, OnInputLanguageInfoListener onInputLanguageInfoListener) {
        NetWorkRequest.getInstance().postMap(BASE_URL + "/student-lan/del", map, new NetWorkCallBack<String>() {

            @Override
            public void onSuccess(NetWorkBody<String> body) {
                onInputLanguageInfoListener.onDeleteSuccess(body.getMessage());
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                onInputLanguageInfoListener.onDeleteError(body.getMessage());
            }
        });
    }

    /**
     * Callbacks implemented by both screens; within this class onSaveSuccess and onUpdateError are
     * never called.
     */
    interface OnInputLanguageInfoListener {

        void onSaveSuccess(String message);

        void onSaveError(String message);

        void onUpdateSuccess(String message);

        void onUpdateError(String message);

        void getLanguageInfoSuccess(PageInfo<LanguageInfoListBean> data);

        void getLanguageInfoError(String message);

        void onLanguageTypeSuccess(PageInfo<Dict> data);

        void onDeleteSuccess(String message);

        void onDeleteError(String message);

        void onForeignTestTypSuccess(PageInfo<Dict> data);

        void onLevelSuccess(PageInfo<Dict> data);
    }
}
