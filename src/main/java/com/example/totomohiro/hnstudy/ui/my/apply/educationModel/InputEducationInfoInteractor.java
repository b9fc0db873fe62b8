/*
 * Sends the education screens' requests through the NetWorkRequest singleton and turns each
 * response into a call on an OnInputEducationInfoListener. Each public method posts one request
 * and returns at once, and the listener is called later from the network callback. The callback
 * must therefore still be able to handle a result after the calling screen has moved on. The
 * dictionary query and the record-list query build their own JSON body, while save, update and
 * delete send a body or map the caller prepared. Errors go back to the listener, except for the
 * dictionary query, which shows its error as a toast itself.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.educationModel;

import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.Dict;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.EducationInfoBean;
import com.yz.net.callback.NetWorkCallBack;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InputEducationInfoInteractor {

    /**
     * Asks for the dictionary entries of type education_type, with the fixed paging values pageNum
     * 1 and pageSize 0, and hands the returned page to the listener as received.
     */
    public void getEducationData(OnInputEducationInfoListener onInputEducationInfoListener) throws JSONException {
        JSONObject stu = new JSONObject();
        stu.put("dictType","education_type");
        stu.put("pageNum",1);
        stu.put("pageSize",0);
        NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/dict/list", stu, new NetWorkCallBack<PageInfo<Dict>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Dict>> response) {
                onInputEducationInfoListener.getEducationSuccess(response.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Dict>> response) {
                // The listener has no error method for this query, so a failure is only shown as a
                // toast and the listener is not told.
                ToastUtil.show(response.getMessage());
            }
        });
    }

    /**
     * Lists one student's education records with the same fixed paging values; the id is sent
     * exactly as given.
     */
    public void getEducationInfo(String studentId,OnInputEducationInfoListener onInputEducationInfoListener) throws JSONException {
        JSONObject stu = new JSONObject();
        stu.put("studentId", studentId);
        stu.put("pageSize", 0);
        stu.put("pageNum", 1);
        NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/student-education/list", stu, new NetWorkCallBack<PageInfo<EducationInfoBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<EducationInfoBean>> response) {
                onInputEducationInfoListener.getEducationInfoSuccess(response.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<EducationInfoBean>> response) {
                onInputEducationInfoListener.getEducationInfoError(response.getMessage());
            }
        });
    }

    public void saveStudentInfo(JSONObject stu, OnInputEducationInfoListener onInputEducationInfoListener){
        // Insert goes through postJson2000 rather than postJson. On success the listener gets a
        // fixed text instead of the server's message.
        NetWorkRequest.getInstance().postJson2000("https://api.example/haip-biz/student-education/insert", stu, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                onInputEducationInfoListener.onSaveSuccess("保存成功");
            }

            @Override
            public void onError(NetWorkBody<String> response) {
                onInputEducationInfoListener.onSaveError(response.getMessage());
            }
        });
    }

    public void updataStudentInfo(JSONObject stu, OnInputEducationInfoListener onInputEducationInfoListener){
        // Update reports through onUpdateSuccess and onUpdateError, separately from the save
        // callbacks, so a screen can react to the two differently.
        NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/student-education/update", stu, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                onInputEducationInfoListener.onUpdateSuccess("保存成功");
            }

            @Override
            public void onError(NetWorkBody<String> response) {
                onInputEducationInfoListener.onUpdateError(response.getMessage());
            }
        });
    }

    public void deleteEducation(Map<String,String> stu, OnInputEducationInfoListener onInputEducationInfoListener){
        // Delete sends a string map through postMap. Unlike save and update, it forwards the
        // server's message on success as well as on failure.
        NetWorkRequest.getInstance().postMap("https://api.example/haip-biz/student-education/del", stu, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                onInputEducationInfoListener.onDeleteSuccess(response.getMessage());
            }

            @Override
            public void onError(NetWorkBody<String> response) {
                onInputEducationInfoListener.onDeleteError(response.getMessage());
            }
        });
    }

    /**
     * Package-private, so only classes in this package can implement it. One implementer receives
     * every outcome above, each through its own method; the dictionary query has a success method
     * only.
     */
    interface OnInputEducationInfoListener {
        void getEducationSuccess(PageInfo<Dict> educationBean);

        void getEducationInfoSuccess(PageInfo<EducationInfoBean> educationBean);

        void getEducationInfoError(String error);

        void onSaveSuccess(String success);

        void onSaveError(String error);

        void onUpdateSuccess(String success);

        void onUpdateError(String error);

        void onDeleteSuccess(String success);

        void onDeleteError(String error);
    }
}
