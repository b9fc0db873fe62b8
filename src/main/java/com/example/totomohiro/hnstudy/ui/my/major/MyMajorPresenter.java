/*
 * Fetches one page of majors by posting a JSON body with the page number and a fixed size, then
 * hands the reply to the attached view.
 */
package com.example.totomohiro.hnstudy.ui.my.major;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.MyMajorBean;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 具体实现
 */
public class MyMajorPresenter extends BasePresenterImpl<MyMajorContract.View> implements MyMajorContract.Presenter {


    @Override
    public void getMyMajor(int pageNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            // The activity finds the end of the list from totalCount or totalPages in the reply,
            // not from this size.
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/major/list", jsonObject, new NetWorkCallBack<PageInfo<MyMajorBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<MyMajorBean>> body) {
                // Replies are dropped when no view is attached; null data passes straight through,
                // and success handles a null bean.
                if (mView != null) {
                    mView.success(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<MyMajorBean>> body) {
                if (mView != null) {
                    mView.error(body.getCode(), body.getMessage());
                }
            }
        });
    }
}
