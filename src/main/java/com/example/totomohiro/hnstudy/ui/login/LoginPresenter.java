/*
 * Signs a user in with either account and password or phone number and SMS code, and asks the
 * server to send that SMS code. login checks the inputs through the view, builds a form map with a
 * fixed scope and a grant type, and posts it to the auth server. When the reply carries an access
 * token, the token data and phone are saved to preferences and a class-binding check is started. A
 * login event of type 1 is then posted on EventBus and the view is told. Every failure path
 * reports the server message through onLoginError, but only while a view is attached.
 */
package com.example.totomohiro.hnstudy.ui.login;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.hnstudy.ui.my.bindingclass.BinDingClassActivity;
import com.example.totomohiro.hnstudy.utils.UserUtils;
import com.yz.base.ContextHolder;
import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.LoginBean;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.event.EventBean;
import com.yz.net.callback.NetWorkCallBack;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenterImpl<LoginContract.View> implements LoginContract.Presenter {

    @Override
    public void login(int loginType, String account, String credential) {

        // A loginType of 1 means password login; any other value gets the phone-number empty check
        // here, but only 1 and 2 build a request below.
        if (loginType == 1) {
            if (account.isEmpty() && mView != null) {
                mView.onLoginError("请输入账号");
                return;
            }
        } else {
            if (account.isEmpty() && mView != null) {
                mView.onLoginError("请输入手机号码");
                return;
            }
        }

        // Sent as the auth form body; scope is always read, and grant_type selects password or
        // mobile login.
        Map<String, String> map = new HashMap<>();
        String url = "";
        map.put("scope", "read");
        // Every space is removed, so "138 0000 0000" becomes "13800000000"; this stripped value is
        // also what gets stored as the phone.
        if (account.contains(" ")) {
            account = account.replaceAll(" ", "");
        }

        if (loginType == 1) {
            if (TextUtils.isEmpty(credential) && mView != null) {
                mView.onLoginError("请输入密码");
                return;
            }
            map.put("grant_type", "password");
            map.put("username", account);

            // The password loses all spaces the same way, so "ab c" is sent as "abc".
            if (credential.contains(" ")) {
                map.put("password", credential.replaceAll(" ", ""));
            } else {
                map.put("password", credential);
            }
            url = "https://api.example/haip-auth-server/oauth/token";
        } else if (loginType == 2) {
            if (TextUtils.isEmpty(credential) && mView != null) {
                mView.onLoginError("请输入验证码");
                return;
            }
            map.put("grant_type", "mobile");
            map.put("mobile", account);
            if (credential.contains(" ")) {
                map.put("mobileCode", credential.replaceAll(" ", ""));
            } else {
                map.put("mobileCode", credential);
            }
            url = "https://api.example/haip-auth-server/sms-login";
        }
        // An effectively final copy is needed for the anonymous callback because account is
        // reassigned above.
        final String finalPhone = account;
        NetWorkRequest.getInstance().postAuthBody(url, map, new NetWorkCallBack<LoginBean>() {
            @Override
            public void onSuccess(NetWorkBody<LoginBean> netWorkBody) {
                LoginBean result = netWorkBody.getData();
                // Success needs both non-null data and a non-empty access token; either miss falls
                // through to the server message.
                if (result != null) {
                    String token = result.getAccess_token();
                    if (!TextUtils.isEmpty(token)) {
                        // The token, refresh token and token type (with one trailing space added)
                        // go to the user store, and the phone is saved under both mobile and phone
                        // keys.
                        SpUtil.getUser().edit().putString("token", token)
                                .putString("refresh_token", result.getRefresh_token())
                                .putString("token_type", result.getToken_type() + " ").putString("mobile", finalPhone)
                                .putString("phone", finalPhone).apply();
                        // The phone is also written to a separate phone store.
                        SpUtil.getEditor("phone").putString("phone", finalPhone).apply();
                        UserUtils.getUserInfo();
                        ToastUtil.showLongToast("登录成功");

                        // The binding check runs asynchronously and does not delay the event and
                        // onLoginSuccess below; a null or non-"1" answer opens the class-binding
                        // screen on whatever activity is current, and errors are ignored.
                        NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/user-student/is-bind", new JSONObject(), new NetWorkCallBack<String>() {
                            @Override
                            public void onSuccess(NetWorkBody<String> netWorkBody) {
                                String data = netWorkBody.getData();
                                if (data == null) {
                                    AppCompatActivity activity = ContextHolder.getCurrentActivity();
                                    activity.startActivity(new Intent(activity, BinDingClassActivity.class));
                                    return;
                                }
                                if (!data.equals("1")) {
                                    AppCompatActivity activity = ContextHolder.getCurrentActivity();
                                    activity.startActivity(new Intent(activity, BinDingClassActivity.class));
                                }
                            }

                            @Override
                            public void onError(NetWorkBody<String> netWorkBody) {
                            }
                        });

                        // MainActivity.onEvent handles type 1 by reloading the last-played course
                        // card.
                        EventBus.getDefault().post(new EventBean(1));
                        if (mView != null) {
                            mView.onLoginSuccess();
                        }
                    } else {
                        if (mView != null) {
                            mView.onLoginError(netWorkBody.getMessage());
                        }
                    }
                } else {
                    if (mView != null) {
                        mView.onLoginError(netWorkBody.getMessage());
                    }
                }
            }

            @Override
            public void onError(NetWorkBody<LoginBean> netWorkBody) {
                if (mView != null) {
                    mView.onLoginError(netWorkBody.getMessage());
                }
            }
        });
    }

    /**
     * Sends the phone as JSON; the server message is shown as a toast on both success and error,
     * and errors are also logged.
     */
    @Override
    public void sendVerificationCode(String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://api.example/haip-auth-server/sms/send-login-code", jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> netWorkBody) {
                ToastUtil.show(netWorkBody.getMessage());
            }

            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                String message = netWorkBody.getMessage();
                KLog.e(message);
                ToastUtil.show(message);
            }
        });
    }
}
