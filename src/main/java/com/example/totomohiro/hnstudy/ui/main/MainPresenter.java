/*
 * Loads the student binding state and the unread-notice count for the main screen. getInfoBind
 * works only for a signed-in user: it asks whether the student is bound and, on "1", fetches the
 * student record and hands it to the view. getUnReadNumber always answers the view with a string,
 * falling back to "0" when signed out, when the data is empty, or on error.
 */
package com.example.totomohiro.hnstudy.ui.main;

import android.text.TextUtils;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.SpUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.user.Student;
import com.yz.net.callback.NetWorkCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class MainPresenter extends BasePresenterImpl<MainContract.View> implements MainContract.Presenter {

    @Override
    public void getInfoBind() {
        if (SpUtil.isSign()) {
            // A null reply or any value other than "1" ends the chain quietly, and errors are
            // ignored.
            NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/user-student/is-bind", new JSONObject(), new NetWorkCallBack<String>() {
                @Override
                public void onSuccess(NetWorkBody<String> netWorkBody) {
                    String data = netWorkBody.getData();
                    if (data == null) {
                        return;
                    }
                    if (data.equals("1")) { //有学生信息
                        // The student record is passed to the view even if its data is null;
                        // MainActivity skips null.
                        NetWorkRequest.getInstance().get("https://api.example/haip-biz/student/info", new HashMap<>(), new NetWorkCallBack<Student>() {
                            @Override
                            public void onSuccess(NetWorkBody<Student> netWorkBody) {
                                if (mView != null) {
                                    mView.getInfoBindSuccess(netWorkBody.getData());
                                }
                            }

                            @Override
                            public void onError(NetWorkBody<Student> netWorkBody) {
                            }
                        });
                    }
                }

                @Override
                public void onError(NetWorkBody<String> netWorkBody) {
                }
            });
        }
    }

    @Override
    public void getUnReadNumber() {
        if (!SpUtil.isSign()) {
            if (mView != null) {
                mView.getUnReadMsgNumber("0");
            }
            return;
        }
        // The count is fetched with no query parameters.
        NetWorkRequest.getInstance().get("https://api.example/haip-biz//notice/getUnReadNumber", null, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> netWorkBody) {
                String data = netWorkBody.getData();
                // Empty or null data becomes "0", so the view never gets an empty count.
                if (TextUtils.isEmpty(data)) {
                    data = "0";
                }
                if (mView != null) {
                    mView.getUnReadMsgNumber(data);
                }
            }

            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                if (mView != null) {
                    mView.getUnReadMsgNumber("0");
                }
            }
        });
    }
}
