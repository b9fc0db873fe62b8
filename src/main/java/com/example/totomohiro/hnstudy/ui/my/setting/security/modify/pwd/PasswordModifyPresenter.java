/*
 * Changes the signed-in user's password. modifyPwd posts a JSON body with the old password and
 * both copies of the new one to the auth server. On success it shows a toast, calls delToken, and
 * then notifies the view. delToken reads the phone number saved in shared preferences, removes its
 * spaces, and posts it with a fixed client id. Its response is ignored.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.security.modify.pwd;

import android.text.TextUtils;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：修改密码P层
 */
public class PasswordModifyPresenter extends BasePresenterImpl<PasswordModifyContract.View> implements PasswordModifyContract.Presenter {

    @Override
    public void modifyPwd(String old_password, String password, String password1) {
        //修改密码
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oldPassword", old_password);
            jsonObject.put("password", password);
            jsonObject.put("password1", password1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://api.example/haip-auth-server/oapi/update-password", jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                ToastUtil.show("修改成功");
                // delToken runs before the view callback, so the token request is sent even when
                // no view is attached.
                delToken();
                if (mView != null) {
                    mView.onSuccess();
                }
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                // On failure only the server message is toasted. The view gets no callback.
                ToastUtil.show(data.getMessage());
            }
        });
    }


    @Override
    public void delToken() {
        // If no phone number is stored, the default "" is used, and it is posted as the mobile
        // value unchanged.
        String phone = SpUtil.getSp("phone").getString("phone", "");

        //replace()   字符串替换
        if (!TextUtils.isEmpty(phone) && phone.contains(" ")) {
            // For example, "138 1234 5678" becomes "13812345678".
            phone = phone.replace(" ", "");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(
                    "clientId",
                    "frontend-client2");
            jsonObject.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null callback means the result of this request is neither awaited nor reported.
        NetWorkRequest.getInstance().postJson("https://api.example/haip-auth-server/oapi/delToken", jsonObject, null);
    }

}
