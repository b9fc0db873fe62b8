/*
 * Network calls for the current user's share list and for deleting a share. getShareList and
 * getAddShareList post the same page body to the same endpoint. They differ only in the success
 * callback: the first result replaces the list, and the add result is appended to it. Both report
 * failure through onShareListError. deleteShare posts form fields, and its result goes to the
 * delete callbacks.
 */
package com.example.totomohiro.hnstudy.ui.my.share;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.ShareListBean;
import com.yz.net.callback.NetWorkCallBack;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShareInteractor {
    /**
     * Results of these calls. The presenter implements this and passes each result on to the view.
     */
    interface OnMyShareInteractor {
        void onShareListSuccess(PageInfo<ShareListBean> shareList);

        void onShareListError(String message);

        void onShareListAddSuccess(PageInfo<ShareListBean> shareList);

        void onDeleteSuccess(NetWorkBody<String> data);

        void onDeleteError(String message);
    }

    /**
     * pageNum and pageSize go into the JSON as strings. JSONException from put is thrown to the
     * caller and not handled here.
     */
    public void getShareList(String pageNum, String pageSize, OnMyShareInteractor listener) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageSize", pageSize);
        NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/share/my-list", jsonObject, new NetWorkCallBack<PageInfo<ShareListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<ShareListBean>> data) {
                // The page body is passed on as received. The list screen handles a null page and
                // null or empty content.
                listener.onShareListSuccess(data.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<ShareListBean>> data) {
                listener.onShareListError(data.getMessage());
            }
        });
    }

    /**
     * Same request as getShareList. Its success goes to onShareListAddSuccess, so the caller
     * appends the page.
     */
    public void getAddShareList(String pageNum, String pageSize, OnMyShareInteractor listener) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageSize", pageSize);
        NetWorkRequest.getInstance().postJson("https://api.example/haip-biz/share/my-list", jsonObject, new NetWorkCallBack<PageInfo<ShareListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<ShareListBean>> data) {
                listener.onShareListAddSuccess(data.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<ShareListBean>> data) {
                listener.onShareListError(data.getMessage());
            }
        });
    }

    /**
     * The map is posted as form fields. The list screen sends a single "shareId" entry.
     */
    public void deleteShare(Map<String, String> map, OnMyShareInteractor listener) {
        NetWorkRequest.getInstance().postMap("https://api.example/haip-biz/share/del", map, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                // The whole response body is passed on, not just its data.
                listener.onDeleteSuccess(data);
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                listener.onDeleteError(data.getMessage());
            }
        });
    }
}
