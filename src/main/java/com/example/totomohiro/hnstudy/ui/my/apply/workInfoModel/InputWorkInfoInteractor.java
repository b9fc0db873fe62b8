/*
 * Sends a student's work-experience requests (list, insert, update, delete) and an industry
 * dictionary lookup to the backend, and relays each outcome to an OnInputWorkInfoListener. Each
 * method builds or takes a request body, posts it through the shared NetWorkRequest instance and
 * returns at once. The result arrives later in an anonymous NetWorkCallBack, which calls one
 * listener method. The class keeps no state, so calls are independent and may overlap. Deletion
 * posts a string map instead of JSON.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.workInfoModel;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.Dict;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.StudentWorkListBean;
import com.yz.net.callback.NetWorkCallBack;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InputWorkInfoInteractor {
    /**
     * Requests page 1 of the given student's records. A JSONException can only come from building
     * the body, and it is thrown before any request is sent.
     */
    public void getWorkInfo(String studentId,OnInputWorkInfoListener onInputWorkInfoListener) throws JSONException {
        JSONObject object=new JSONObject();
        object.put("studentId",studentId);
        object.put("pageSize",0);
        object.put("pageNum",1);
        NetWorkRequest.getInstance().postJson("https://api.campus.example/haip-biz/student-work/list", object, new NetWorkCallBack<PageInfo<StudentWorkListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<StudentWorkListBean>> body) {
                // Hands over the whole PageInfo unchanged, so the listener has to unpack the
                // records itself.
                onInputWorkInfoListener.getWorkInfoSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<StudentWorkListBean>> body) {
                onInputWorkInfoListener.getWorkInfoError(body.getMessage());
            }
        });
    }

    //保存工作经历
    public void saveWorkInfo(JSONObject object, OnInputWorkInfoListener onInputWorkInfoListener) {
        // The caller owns the body's fields and the body is posted as is. A success reports a
        // fixed message rather than the server's message.
        NetWorkRequest.getInstance().postJson("https://api.campus.example/haip-biz/student-work/insert", object, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                onInputWorkInfoListener.onSaveSuccess("保存成功");
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                onInputWorkInfoListener.onSaveError(body.getMessage());
            }
        });
    }

    //修改工作信息
    public void upDataWorkInfo(JSONObject object, OnInputWorkInfoListener onInputWorkInfoListener) {
        // Update reports through onSaveSuccess and onSaveError, the same as saveWorkInfo. The
        // listener therefore receives the same fixed success text for both calls.
        NetWorkRequest.getInstance().postJson("https://api.campus.example/haip-biz/student-work/update", object, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                onInputWorkInfoListener.onSaveSuccess("保存成功");
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                onInputWorkInfoListener.onSaveError(body.getMessage());
            }
        });
    }

    //获取行业列表
    public void getIndustryList(OnInputWorkInfoListener onInputWorkInfoListener) throws JSONException {
        // Queries dictionary entries of type trade_detail, using the same page values as
        // getWorkInfo.
        JSONObject object=new JSONObject();
        object.put("dictType","trade_detail");
        object.put("pageNum",1);
        object.put("pageSize",0);
        NetWorkRequest.getInstance().postJson("https://api.campus.example/haip-biz/dict/list", object, new NetWorkCallBack<PageInfo<Dict>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Dict>> body) {
                onInputWorkInfoListener.onIndustrySuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Dict>> body) {

            }
        });
    }

    //删除工作经历
    public void deleteWorkInfo(Map<String, String> map, OnInputWorkInfoListener onInputWorkInfoListener) {
        // The body is a form-style map rather than JSON. On success the server's own message is
        // passed along, unlike save and update.
        NetWorkRequest.getInstance().postMap("https://api.campus.example/haip-biz/student-work/del", map, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                onInputWorkInfoListener.onDeleteSuccess(body.getMessage());

            }

            @Override
            public void onError(NetWorkBody<String> body) {
                onInputWorkInfoListener.onDeleteError(body.getMessage());
            }
        });
    }

    /**
     * Package-private, so any class that implements it must be in this package.
     */
    interface OnInputWorkInfoListener{

        void getWorkInfoSuccess(PageInfo<StudentWorkListBean> bean);

        void getWorkInfoError(String msg);

        void onSaveSuccess(String msg);

        void onSaveError(String message);

        void onUpdateSuccess(String msg);

        void onUpdateError(String msg);

        void onDeleteSuccess(String msg);

        void onDeleteError(String msg);

        void onIndustrySuccess(PageInfo<Dict> data);
    }
}
