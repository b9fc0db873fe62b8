/*
 * Fetches one page of schools by posting the page number and a fixed page size of 10 as JSON. The
 * page body or the error code and message then go to the attached view.
 */
package com.example.totomohiro.hnstudy.ui.my.school;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.MySchoolBean;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MySchoolPresenter extends BasePresenterImpl<MySchoolContract.View> implements MySchoolContract.Presenter {

    @Override
    public void getMySchool(int pageNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            // The page size is fixed here, so the activity decides the end of the list from the
            // totals in the reply, not from this number.
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkCallBack<PageInfo<MySchoolBean>> callback = new NetWorkCallBack<PageInfo<MySchoolBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<MySchoolBean>> data) {
                // Once the view has detached, mView is null and the reply is dropped without
                // reaching any list.
                if (mView != null) mView.onSuccess(data.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<MySchoolBean>> data) {
                if (mView != null) mView.onError(data.getCode(), data.getMessage());
            }
        };
        NetWorkRequest.getInstance().postJson("https://service.app.example/haip-biz/school/list", jsonObject, callback);
    }
}
