/*
 * Makes the two requests behind account removal. sendCode posts the phone number to the SMS
 * endpoint so that a code is sent. removeAccount posts the phone number together with that code.
 * Each result goes to the view only if a view is still attached. Failures pass on the server's
 * message.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.security.remove;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：注销账号P层
 */
public class RemoveAccountPresenter extends BasePresenterImpl<RemoveAccountContract.View> implements RemoveAccountContract.Presenter {

    @Override
    public void sendCode(final String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The SMS endpoint takes the number under "mobile", while the removal endpoint takes
            // it under "account".
            jsonObject.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://api.example/haip-auth-server/sms/send-removeaccount-code", jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                // A response that arrives after the view has detached is dropped, because mView is
                // checked first.
                if (mView != null) {
                    mView.onSendCodeSuccess();
                }
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                if (mView != null) {
                    mView.onError(data.getMessage());
                }
            }
        });
    }

    @Override
    public void removeAccount(String phone, String verificationCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The phone number is sent as "account" and the SMS code as "mobileCode". They must
            // match the pair used when the code was requested.
            jsonObject.put("account", phone);
            jsonObject.put("mobileCode", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://api.example/haip-auth-server/oapi/remove-account", jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                if (mView != null) {
                    mView.onRemoveSuccess();
                }
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                if (mView != null) {
                    mView.onError(data.getMessage());
                }
            }
        });
    }
}
