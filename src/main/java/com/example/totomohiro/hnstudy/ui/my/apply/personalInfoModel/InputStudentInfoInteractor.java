/*
 * Runs the network calls behind the student personal-info form and passes each result to an
 * OnInputStudentInfoInteractorListener. Every request goes through the NetWorkRequest singleton
 * and answers asynchronously through a NetWorkCallBack, so each method returns before its result
 * arrives and the listener is called later. Saving is a two-step chain: when the insert succeeds,
 * bindStudent is called with the same JSON, and only the bind's success counts as a successful
 * save. The area and dictionary lookups share two list endpoints and differ only in their request
 * fields. Their failures are shown as a toast instead of reaching the listener, except for the
 * major list.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel;

import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.Dict;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.city.CityBean;
import com.yz.net.bean.user.Student;
import com.yz.net.callback.NetWorkCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 请求数据，获取到数据后回调
 */
public class InputStudentInfoInteractor {
    /**
     * Sends a GET with an empty parameter map. On success the data part of the response goes to
     * the listener as a Student; on failure only the server message is passed on.
     */
    public void getStudentInfo(final OnInputStudentInfoInteractorListener onInputStudentInfoInteractorListener){
        HashMap<String,String> map=new HashMap<>();
        NetWorkRequest.getInstance().get("https://service.example/haip-biz/student/info", map, new NetWorkCallBack<Student>() {
            @Override
            public void onSuccess(NetWorkBody<Student> netWorkBody) {
                onInputStudentInfoInteractorListener.getStudentInfoSuccess(netWorkBody.getData());
            }

            @Override
            public void onError(NetWorkBody<Student> netWorkBody) {
                onInputStudentInfoInteractorListener.getStudentInfoError(netWorkBody.getMessage());
            }
        });
    }
    /**
     * Inserts the student record, then posts the same JSON to the bind endpoint. The listener is
     * told "保存成功" only once binding has succeeded too; a failed insert or bind reaches
     * onSaveError.
     */
    public void saveStudentInfo(JSONObject jsonObject, final OnInputStudentInfoInteractorListener onInputStudentInfoInteractorListener){
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/student/insert", jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> netWorkBody) {
                // The log line runs before bindStudent, so the insert's success is logged even if
                // binding later fails. The bind request gets the same JSONObject instance that was
                // posted for the insert. bindStudent declares JSONException, so it must be caught
                // here; if it were thrown, only the stack trace would be printed and the listener
                // would get no call at all.
                try {
                    KLog.d("saveStudentInfo","保存成功");
                    bindStudent(jsonObject, onInputStudentInfoInteractorListener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                // An insert failure ends the chain here, and bindStudent is never called.
                onInputStudentInfoInteractorListener.onSaveError(netWorkBody.getMessage());
            }
        });
    }

    /**
     * Links the user to the student described by obj, and reports the outcome as the save's.
     */
    public void bindStudent(JSONObject obj, final OnInputStudentInfoInteractorListener onInputStudentInfoInteractorListener) throws JSONException {
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/user-student/bind", obj, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> netWorkBody) {
                KLog.d("保存成功");
                // The listener gets the fixed text "保存成功", not the server's response message.
                onInputStudentInfoInteractorListener.onSaveSuccess("保存成功");
            }

            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                // The bind failure is logged with its own prefix, but the listener gets the same
                // onSaveError that an insert failure produces. A caller therefore cannot tell from
                // the callback alone which of the two steps failed.
                KLog.e("绑定失败 "+netWorkBody.getMessage());
                onInputStudentInfoInteractorListener.onSaveError(netWorkBody.getMessage());
            }
        });
    }
    /**
     * Posts the edited record to the update endpoint in a single request, with no bind step.
     * Success reports the fixed text "保存成功" through onUpdateSuccess, and failure passes the server
     * message to onUpdateError.
     */
    public void updataStudentInfo(JSONObject jsonObject, final OnInputStudentInfoInteractorListener onInputStudentInfoInteractorListener){
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/student/update", jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> netWorkBody) {
                onInputStudentInfoInteractorListener.onUpdateSuccess("保存成功");
            }

            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                onInputStudentInfoInteractorListener.onUpdateError(netWorkBody.getMessage());
            }
        });

    }
    /**
     * Requests the top-level area list, so unlike getCityData and getCountyData it sends no
     * parentAreaId. The area endpoint takes pageNo as the string "1", while the dictionary
     * requests below use an integer pageNum. A JSONException from put reaches the caller.
     */
    public void getProvinceData(final OnInputStudentInfoInteractorListener onInputStudentInfoInteractorListener) throws JSONException {
        JSONObject obj=new JSONObject();
        obj.put("pageNo","1");

        obj.put("pageSize",0);
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/area/list", obj, new NetWorkCallBack<PageInfo<CityBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<CityBean>> netWorkBody) {
                onInputStudentInfoInteractorListener.getProvinceSuccess(netWorkBody.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<CityBean>> netWorkBody) {
                // Failure is only shown as a toast; the listener has no province error method, so
                // a caller waiting on getProvinceSuccess gets no call on failure.
                ToastUtil.show(netWorkBody.getMessage());
            }
        });
    }
    /**
     * Loads the children of parentAreaId from the same endpoint as the provinces. getCountyData
     * builds an identical body, so the only thing that sets the two levels apart is which listener
     * method receives the result.
     */
    public void getCityData(String parentAreaId, final OnInputStudentInfoInteractorListener onInputStudentInfoInteractorListener) throws JSONException {

        JSONObject obj=new JSONObject();
        obj.put("pageNo","1");
        obj.put("parentAreaId",parentAreaId);
        obj.put("pageSize",0);
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/area/list", obj, new NetWorkCallBack<PageInfo<CityBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<CityBean>> netWorkBody) {
                onInputStudentInfoInteractorListener.getCitySuccess(netWorkBody.getData());
            }
            @Override
            public void onError(NetWorkBody<PageInfo<CityBean>> netWorkBody) {
                ToastUtil.show(netWorkBody.getMessage());
            }
        });
    }
    public void getCountyData(String parentAreaId, final OnInputStudentInfoInteractorListener onInputStudentInfoInteractorListener) throws JSONException {

        JSONObject obj=new JSONObject();
        obj.put("pageNo","1");
        obj.put("parentAreaId",parentAreaId);
        obj.put("pageSize",0);
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/area/list", obj, new NetWorkCallBack<PageInfo<CityBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<CityBean>> netWorkBody) {
                onInputStudentInfoInteractorListener.getCountySuccess(netWorkBody.getData());
            }
            @Override
            public void onError(NetWorkBody<PageInfo<CityBean>> netWorkBody) {
                ToastUtil.show(netWorkBody.getMessage());
            }
        });
    }
    /**
     * Reads the dictionary entries of type working_life. The country, education, channel-code and
     * major lookups below post to the same endpoint with the same paging fields and differ only in
     * dictType and in the listener method they call.
     */
    public void getWorkingLifeData(final OnInputStudentInfoInteractorListener onInputStudentInfoInteractorListener) throws JSONException {

        JSONObject obj=new JSONObject();
        obj.put("dictType","working_life");
        obj.put("pageNum",1);
        obj.put("pageSize",0);
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/dict/list", obj, new NetWorkCallBack<PageInfo<Dict>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Dict>> netWorkBody) {
                onInputStudentInfoInteractorListener.getWorkingLifeSuccess(netWorkBody.getData());

            }
            @Override
            public void onError(NetWorkBody<PageInfo<Dict>> netWorkBody) {
                // As with the area lookups, a dictionary failure only shows a toast and is not
                // reported to the listener.
                ToastUtil.show(netWorkBody.getMessage());
            }
        });
    }
    public void getCountryData(final OnInputStudentInfoInteractorListener onInputStudentInfoInteractorListener) throws JSONException {

        JSONObject obj=new JSONObject();
        obj.put("dictType","country_type");
        obj.put("pageNum",1);
        obj.put("pageSize",0);
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/dict/list", obj, new NetWorkCallBack<PageInfo<Dict>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Dict>> netWorkBody) {
                onInputStudentInfoInteractorListener.getCountrySuccess(netWorkBody.getData());

            }
            @Override
            public void onError(NetWorkBody<PageInfo<Dict>> netWorkBody) {
                ToastUtil.show(netWorkBody.getMessage());
            }
        });
    }
    public void getEducationData(final OnInputStudentInfoInteractorListener onInputStudentInfoInteractorListener) throws JSONException {

        JSONObject obj=new JSONObject();
        obj.put("dictType","education_type");
        obj.put("pageNum",1);
        obj.put("pageSize",0);
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/dict/list", obj, new NetWorkCallBack<PageInfo<Dict>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Dict>> netWorkBody) {
                onInputStudentInfoInteractorListener.getEducationSuccess(netWorkBody.getData());

            }
            @Override
            public void onError(NetWorkBody<PageInfo<Dict>> netWorkBody) {
                ToastUtil.show(netWorkBody.getMessage());
            }
        });
    }
    public void getChannelCode(final OnInputStudentInfoInteractorListener onInputStudentInfoInteractorListener) throws JSONException {

        JSONObject obj=new JSONObject();
        obj.put("dictType","channel_code");
        obj.put("pageNum",1);
        obj.put("pageSize",0);
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/dict/list", obj, new NetWorkCallBack<PageInfo<Dict>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Dict>> netWorkBody) {
                onInputStudentInfoInteractorListener.getChannelCodeSuccess(netWorkBody.getData());

            }
            @Override
            public void onError(NetWorkBody<PageInfo<Dict>> netWorkBody) {
                ToastUtil.show(netWorkBody.getMessage());
            }
        });
    }
    /**
     * Unlike the other dictionary lookups, this one reports failure through getMajorListError
     * instead of a toast, so the caller decides how to show the message.
     */
    public void getMajorList(final OnInputStudentInfoInteractorListener onInputStudentInfoInteractorListener) throws JSONException {
        JSONObject obj=new JSONObject();
        obj.put("pageNum",1);
        obj.put("dictType","temp_major_type");
        obj.put("pageSize",0);
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/dict/list", obj, new NetWorkCallBack<PageInfo<Dict>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Dict>> netWorkBody) {
                onInputStudentInfoInteractorListener.getMajorListSuccess(netWorkBody.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Dict>> netWorkBody) {
                onInputStudentInfoInteractorListener.getMajorListError(netWorkBody.getMessage());
            }
        });
    }
    //相应的监听
    interface OnInputStudentInfoInteractorListener {
        /**
         * The student record, save and update each have a success and an error callback. The area
         * and dictionary lookups have only success callbacks, because their errors are toasted
         * inside the interactor; getMajorListError is the one lookup error callback.
         */
        void getStudentInfoSuccess(Student student);
        void getStudentInfoError(String error);
        void onSaveSuccess(String msg);
        void onSaveError(String msg);
        void onUpdateSuccess(String msg);
        void onUpdateError(String msg);
        void getProvinceSuccess(PageInfo<CityBean> body);
        void getCitySuccess(PageInfo<CityBean> body);
        void getCountySuccess(PageInfo<CityBean> body);
        void getWorkingLifeSuccess(PageInfo<Dict> body);
        void getCountrySuccess(PageInfo<Dict> body);
       void getEducationSuccess(PageInfo<Dict> body);
        void getChannelCodeSuccess(PageInfo<Dict> body);
        void getMajorListSuccess(PageInfo<Dict> body);
        void getMajorListError(String msg);
    }
}
