/*
 * Fetches the certificate list as page 1 and hands the page, or the error message, to the attached
 * view.
 */
package com.example.totomohiro.hnstudy.ui.my.certificate.list;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.Course;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCertificateListPresenter extends BasePresenterImpl<MyCertificateListContract.View> implements MyCertificateListContract.Presenter {

    @Override
    public void getCertList() {
        JSONObject object=new JSONObject();
        try {
            // Only paging values are sent, with no user or filter field. A JSONException here is
            // only logged.
            object.put("pageNum",1);
            object.put("pageSize",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://api.campus.example/haip-biz/app/cert/list", object, new NetWorkCallBack<PageInfo<Course>>() {

            @Override
            public void onSuccess(NetWorkBody<PageInfo<Course>> body) {
                // Responses that arrive after mView becomes null are dropped, for both success and
                // error.
                if (mView != null) {
                    mView.onCertListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Course>> body) {
                if (mView != null) {
                    mView.onCertListError(body.getMessage());
                }
            }
        });

    }
}
