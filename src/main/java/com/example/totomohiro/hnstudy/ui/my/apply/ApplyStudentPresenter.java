/*
 * Fetches the student record with a GET on the student info path and an empty parameter map, then
 * passes the result to the attached view: the data on success, the server message on error. If
 * mView is null when the response arrives, the result is dropped.
 */
package com.example.totomohiro.hnstudy.ui.my.apply;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.user.Student;
import com.yz.net.callback.NetWorkCallBack;

import java.util.HashMap;

public class ApplyStudentPresenter extends BasePresenterImpl<ApplyStudentContract.View> implements ApplyStudentContract.Presenter {

    @Override
    public void getStudentInfo() {
        String path = "https://service.example/haip-biz/student/info";
        NetWorkRequest.getInstance().get(path, new HashMap<>(), new NetWorkCallBack<Student>() {
            @Override
            public void onSuccess(NetWorkBody<Student> body) {
                if (mView != null) {
                    mView.getStudentInfoSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<Student> body) {
                if (mView != null) {
                    mView.getStudentInfoError(body.getMessage());
                }
            }
        });
    }

}
