/*
 * Sends the class screen's two requests and routes the replies to the attached view. getMyClass
 * posts a JSON page request and passes the page data or the error to the view. setDefaultClass
 * posts a form map and, on success, has the view reload its list. A failed switch only shows a
 * toast and never reaches the view's error callback, so pageNum and the refresh state there are
 * left alone.
 */
package com.example.totomohiro.hnstudy.ui.my.myclass;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.MyClassBean;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.callback.NetWorkCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-我的班级
 */
public class MyClassPresenter extends BasePresenterImpl<MyClassContract.View> implements MyClassContract.Presenter {

    @Override
    public void getMyClass(int pageNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            // The activity finds the end of the list from the reply's totalCount or totalPages,
            // not from this size.
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/classes/list", jsonObject, new NetWorkCallBack<PageInfo<MyClassBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<MyClassBean>> body) {
                // Replies are dropped when no view is attached; null data is passed on as is, and
                // the view handles a null bean.
                if (mView != null) {
                    mView.getMyClassListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<MyClassBean>> body) {
                if (mView != null) {
                    mView.error(body.getCode(), body.getMessage());
                }
            }
        });
    }

    @Override
    public void setDefaultClass(String classId, String studentId) {
        Map<String, String> params = new HashMap<>();
        params.put("classId", classId);
        params.put("studentId", studentId);
        // Sent as a map of strings, unlike the JSON body of the list request; studentId is the
        // string "0" when no id was stored.
        NetWorkRequest.getInstance().postMap("https://service.example/haip-biz/class-student/setDefault", params, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                if (mView != null) {
                    mView.setDefaultClassSuccess();
                }
                // The server message is shown whether or not a view is attached.
                ToastUtil.show(body.getMessage());
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                // A failure is only toasted; the view gets no callback, and its list and pageNum
                // stay as they were.
                ToastUtil.show(body.getMessage());
            }
        });
    }

}
