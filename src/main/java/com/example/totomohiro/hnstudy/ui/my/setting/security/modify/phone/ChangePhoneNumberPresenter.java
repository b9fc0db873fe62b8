/*
 * Sends the four phone-change requests, each one a small JSON body posted to an auth-server
 * endpoint. The server's message is shown as a toast on success and on failure alike. Only
 * verifyCode and upDateMobile pass a success to the view, which moves the activity to its next
 * step. Errors never reach the view, so a failed request leaves the screen in its current step.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.security.modify.phone;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneNumberPresenter extends BasePresenterImpl<ChangePhoneNumberContract.View>
        implements ChangePhoneNumberContract.Presenter {

    @Override
    public void senCodeOld(String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException is only printed, so the request still goes out with whatever fields
            // were added.
            jsonObject.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A send result only shows a toast; the activity's countdown is already running whatever
        // the outcome.
        NetWorkCallBack<String> callback = new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                ToastUtil.show(data.getMessage());
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                ToastUtil.show(data.getMessage());
            }
        };
        NetWorkRequest.getInstance().postJson("https://service.app.example/haip-auth-server/sms/send-mmobile-code", jsonObject, callback);
    }

    @Override
    public void verifyCode(String mobile, String mobileCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("mobileCode", mobileCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkCallBack<String> callback = new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                ToastUtil.show(data.getMessage());
                // The toast appears even if the view has detached, while the step change happens
                // only when mView is still set.
                if (mView != null) mView.verifyCodeSuccess();
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                ToastUtil.show(data.getMessage());
            }
        };
        // The same mobile and mobileCode fields are used as in upDateMobile, but this call only
        // checks the code sent to the current number.
        NetWorkRequest.getInstance().postJson("https://service.app.example/haip-auth-server/sms/verify-code", jsonObject, callback);
    }

    @Override
    public void sendCodeNew(String mobile) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkCallBack<String> callback = new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                ToastUtil.show(data.getMessage());
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                ToastUtil.show(data.getMessage());
            }
        };
        // Codes for the new number go to a separate endpoint from senCodeOld, although the request
        // body has the same shape.
        NetWorkRequest.getInstance().postJson("https://service.app.example/haip-auth-server/sms/send-identity-code", jsonObject, callback);
    }

    @Override
    public void upDateMobile(String mobile, String mobileCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("mobileCode", mobileCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkCallBack<String> callback = new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                ToastUtil.show(data.getMessage());
                // Only a success here moves the activity off this screen.
                if (mView != null) mView.updateMobileSuccess();
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                // A failed update only shows the message, so the user can correct the number or
                // code and submit again.
                ToastUtil.show(data.getMessage());
            }
        };
        NetWorkRequest.getInstance().postJson("https://service.app.example/haip-auth-server/oapi/update-mobile", jsonObject, callback);
    }
}
