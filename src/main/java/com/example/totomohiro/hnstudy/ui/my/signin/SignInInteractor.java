/*
 * Builds JSON bodies and posts them through the shared NetWorkRequest instance, one method per
 * endpoint: course list, sign-in, sign-out, leave request and leave-reason dictionary. Each
 * callback maps the response onto OnSignInInteractorListener. Success passes the data or nothing,
 * and error passes the server message. getLeaveExcuse differs: its error only shows a toast and
 * never reaches the listener. Every callback dereferences the listener, so callers must pass a
 * non-null one.
 */
package com.example.totomohiro.hnstudy.ui.my.signin;

import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.Dict;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.SignInListBean;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInInteractor {
    /**
     * Has one success and error pair per operation, plus leaveExcuse, which has no error partner.
     */
    interface OnSignInInteractorListener {
        void getCurriculumSuccess(PageInfo<SignInListBean> data);

        void getCurriculumError(String msg);

        void signInSuccess();

        void signInError(String msg);

        void signBackSuccess();

        void signBackError(String msg);

        void leaveSuccess();

        void leaveError(String msg);

        void leaveExcuse(PageInfo<Dict> data);
    }

    public void getLeaveExcuse(OnSignInInteractorListener listener) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // pageNum and pageSize are put as ints here, while getCurriculumData puts Strings, so the
        // two bodies differ in JSON type.
        jsonObject.put("dictType", "leave_reason_type");
        jsonObject.put("pageNum", 1);
        jsonObject.put("pageSize", 0);
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/dict/list", jsonObject, new NetWorkCallBack<PageInfo<Dict>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Dict>> netBean) {
                listener.leaveExcuse(netBean.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Dict>> netBean) {
                // The listener is not told of this failure, so the view keeps whatever reasons it
                // held before.
                ToastUtil.show(netBean.getMessage());
            }
        });
    }


    /**
     * pageNum and pageSize go into the body unchanged. The only caller passes "1" and "1000".
     */
    public void getCurriculumData(String pageNum, String pageSize, OnSignInInteractorListener listener) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Put as Strings, so the body carries "1" and "1000" as JSON strings, not numbers.
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageSize", pageSize);
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/course-plan/list", jsonObject, new NetWorkCallBack<PageInfo<SignInListBean>>() {
                    @Override
                    public void onSuccess(NetWorkBody<PageInfo<SignInListBean>> netBean) {
                        // getData may be null. The view checks for that before reading the
                        // content.
                        listener.getCurriculumSuccess(netBean.getData());
                    }

                    @Override
                    public void onError(NetWorkBody<PageInfo<SignInListBean>> netBean) {
                        listener.getCurriculumError(netBean.getMessage());
                    }
                }
        );
    }

    public void signIn(String coursePlanId, OnSignInInteractorListener listener) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("coursePlanId", coursePlanId);
        // The response data is typed String but never read. Only success or failure matters.
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/sign/sign-first", jsonObject, new NetWorkCallBack<String>() {
                    @Override
                    public void onSuccess(NetWorkBody<String> netBean) {
                        listener.signInSuccess();
                    }

                    @Override
                    public void onError(NetWorkBody<String> netBean) {
                        // Only the message reaches the view, which shows it as a toast.
                        listener.signInError(netBean.getMessage());
                    }
                }
        );
    }

    public void signBack(String coursePlanId, OnSignInInteractorListener listener) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("coursePlanId", coursePlanId);
        // Same body shape as signIn. Only the endpoint and the callbacks it reaches differ.
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/sign/sign-last", jsonObject, new NetWorkCallBack<String>() {
                    @Override
                    public void onSuccess(NetWorkBody<String> netBean) {
                        listener.signBackSuccess();
                    }

                    @Override
                    public void onError(NetWorkBody<String> netBean) {
                        listener.signBackError(netBean.getMessage());
                    }
                }
        );
    }

    public void leave(String coursePlanId, String excuse, OnSignInInteractorListener listener) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("coursePlanId", coursePlanId);
        // The chosen excuse is sent under the key "reason".
        jsonObject.put("reason", excuse);
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/leave/ask", jsonObject, new NetWorkCallBack<String>() {
                    @Override
                    public void onSuccess(NetWorkBody<String> netBean) {
                        listener.leaveSuccess();
                    }

                    @Override
                    public void onError(NetWorkBody<String> netBean) {
                        listener.leaveError(netBean.getMessage());
                    }
                }
        );
    }
}
