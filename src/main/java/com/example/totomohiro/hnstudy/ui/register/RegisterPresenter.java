/*
 * Presenter for registration, password reset and the login that follows registration, each built
 * as chained asynchronous requests through NetWorkRequest. Registration verifies the SMS code,
 * registers, then calls login. Reset checks the code, then sets the new password. Login stores
 * tokens and the phone in preferences, refreshes user info, posts an EventBus event and tells the
 * view. It also separately asks whether the student is bound to a class, opening
 * BinDingClassActivity if not. Failures in register, reset and login reach the view's onError with
 * the server message, guarded by a null check on mView.
 */
package com.example.totomohiro.hnstudy.ui.register;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.my.bindingclass.BinDingClassActivity;
import com.example.totomohiro.hnstudy.utils.UserUtils;
import com.yz.base.ContextHolder;
import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.BaseUtil;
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

public class RegisterPresenter extends BasePresenterImpl<RegisterContract.View> implements RegisterContract.Presenter {
    /**
     * Each step starts only from the previous step's onSuccess, so a rejected code ends the chain
     * before the register request is sent.
     */
    @Override
    public void register(final String userName, final String mobile, final String password, final String smsCode) {
        //1.验证验证码是否正确
        JSONObject codeObj = new JSONObject();
        try {
            codeObj.put("mobile", mobile);
            codeObj.put("mobileCode", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.campus.example/haip-auth-server/sms/verify-code", codeObj, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                //2.注册接口请求
                JSONObject object = new JSONObject();
                try {
                    object.put("username", mobile);
                    object.put("password", password);
                    object.put("mobile", mobile);
                    object.put("platform", "android");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The register body carries no SMS code, since the previous request already
                // checked it. "platform" is fixed to "android".
                NetWorkRequest.getInstance().postJson("https://service.campus.example/haip-auth-server/register", object, new NetWorkCallBack<String>() {
                    @Override
                    public void onSuccess(NetWorkBody<String> data1) {
                        //3.注册成功后，登录
                        ToastUtil.show(BaseUtil.getResString(R.string.registerSuccess));
                        // The same password is reused to log in at once. The view's progress
                        // dialog stays open until login reports onLoginSuccess or onError.
                        login(mobile, password);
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
            public void onError(NetWorkBody<String> data) {
                if (mView != null) {
                    mView.onError(data.getMessage());
                }
            }
        });
    }

    /**
     * Type 1 picks the registration SMS endpoint and 2 the password-reset one. Success and failure
     * both only toast the server message; the view is not told, so its countdown keeps running
     * either way.
     */
    @Override
    public void sendCode(String mobile, int type) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "";
        if (type == 1) {
            //注册
            url = "https://service.campus.example/haip-auth-server/sms/send-register-code";
        } else if (type == 2) {
            //忘记密码
            url = "https://service.campus.example/haip-auth-server/sms/send-find-password-code";
        }
        NetWorkRequest.getInstance().postJson(url, object, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                ToastUtil.show(data.getMessage());
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                ToastUtil.show(data.getMessage());
            }
        });
    }

    /**
     * The mobile and code are checked first; the new password is sent only if that check succeeds.
     * The password goes in both "password" and "password1". A failure at either step goes to the
     * view's onError, which closes the progress dialog and toasts the message.
     */
    @Override
    public void retrievePwd(String mobile, String code, String password) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("mobileCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.campus.example/haip-auth-server/boss/forgetPwd", object, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                JSONObject object1 = new JSONObject();
                try {
                    object1.put("mobile", mobile);
                    object1.put("password", password);
                    object1.put("password1", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NetWorkRequest.getInstance().postJson("https://service.campus.example/haip-auth-server/boss/updatePwd", object1, new NetWorkCallBack<String>() {
                    @Override
                    public void onSuccess(NetWorkBody<String> data) {
                        ToastUtil.show(data.getMessage());
                        if (mView != null) {
                            mView.onUpdatePasswordSuccess();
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
            public void onError(NetWorkBody<String> data) {
                if (mView != null) {
                    mView.onError(data.getMessage());
                }
            }
        });
    }

    /**
     * 登录
     */
    @Override
    public void login(String phone, String pwd) {
        // Builds an OAuth password-grant form with scope "read" and grant_type "password". Every
        // space is removed from the phone and password, e.g. "12 34 56" is sent as "123456".
        Map<String, String> param = new HashMap<>();
        param.put("scope", "read");
        if (phone.contains(" ")) {
            phone = phone.replaceAll(" ", "");
        }
        param.put("grant_type", "password");
        param.put("username", phone);
        if (pwd.contains(" ")) {
            pwd = pwd.replaceAll(" ", "");
        }
        param.put("password", pwd);
        // A separate final local is needed because phone may have been reassigned above, and the
        // anonymous callback can only capture effectively final locals.
        final String finalPhone = phone;
        NetWorkRequest.getInstance().postAuthBody("https://service.campus.example/haip-auth-server/oauth/token", param, new NetWorkCallBack<LoginBean>() {
            @Override
            public void onSuccess(NetWorkBody<LoginBean> data) {
                LoginBean loginBean = data.getData();
                // A reply with no data, or one whose access token is empty, counts as failure and
                // goes to onError with the server message.
                if (loginBean != null) {
                    String access_token = loginBean.getAccess_token();
                    // The token, refresh token and token type go into the user preferences, with
                    // the token type stored with a trailing space (e.g. "bearer" is saved as
                    // "bearer "). The cleaned phone is stored under both "mobile" and "phone".
                    if (!TextUtils.isEmpty(access_token)) {
                        //保存user的sp数据
                        SpUtil.getUser().edit()
                                .putString("token", access_token)
                                .putString("refresh_token", loginBean.getRefresh_token())
                                .putString("token_type", loginBean.getToken_type() + " ")
                                .putString("mobile", finalPhone)
                                .putString("phone", finalPhone)
                                .apply();
                        // The phone is written a second time through SpUtil.getEditor("phone"),
                        // outside the user preferences.
                        SpUtil.getEditor("phone").putString("phone", finalPhone).apply();
                        //获取用户信息
                        UserUtils.getUserInfo();
                        ToastUtil.showLongToast("登录成功");
                        //判断是否绑定班级
                        NetWorkRequest.getInstance().postJson("https://service.campus.example/haip-biz/user-student/is-bind", new JSONObject(), new NetWorkCallBack<String>() {
                            @Override
                            public void onSuccess(NetWorkBody<String> data) {
                                String data1 = data.getData();
                                // Any answer other than "1", including null data, counts as
                                // unbound and opens the class-binding screen on whatever activity
                                // is current when the reply arrives. A failed check is ignored.
                                if (data1 == null || !data1.equals("1")) {
                                    //此时未绑定班级，进入选择页面
                                    AppCompatActivity currentActivity = ContextHolder.getCurrentActivity();
                                    currentActivity.startActivity(new Intent(currentActivity, BinDingClassActivity.class));
                                }
                            }

                            @Override
                            public void onError(NetWorkBody<String> data) {

                            }
                        });

                        // The binding check above does not hold up this code. The event and
                        // onLoginSuccess run without waiting for it, and the event is posted even
                        // when the view is already detached.
                        EventBus.getDefault().post(new EventBean(1));
                        if (mView != null) {
                            mView.onLoginSuccess();
                        }
                    } else {
                        if (mView != null) {
                            mView.onError(data.getMessage());
                        }
                    }
                } else {
                    if (mView != null) {
                        mView.onError(data.getMessage());
                    }
                }
            }

            @Override
            public void onError(NetWorkBody<LoginBean> data) {
                if (mView != null) {
                    mView.onError(data.getMessage());
                }
            }
        });
    }
}
