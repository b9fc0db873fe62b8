/*
 * Sits between the share list screen and MyShareInteractor. Each request is passed to the
 * interactor with this object as the listener. Each listener callback is passed to the view
 * unchanged. It keeps no state besides these two references. The view is called without a null
 * check, so it has to be alive whenever a response arrives.
 */
package com.example.totomohiro.hnstudy.ui.my.share;

import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.ShareListBean;

import java.util.Map;

import org.json.JSONException;

public class MySharePersenter implements MyShareInteractor.OnMyShareInteractor {
    public MyShareInteractor myShareInteractor;
    public MyShareView myShareView;

    public MySharePersenter(MyShareInteractor myShareInteractor, MyShareView myShareView) {
        this.myShareInteractor = myShareInteractor;
        this.myShareView = myShareView;
    }

    /**
     * JSONException from the interactor is passed on to the caller, which catches it.
     */
    public void getShareList(String pageNum, String pageSize) throws JSONException {
        myShareInteractor.getShareList(pageNum, pageSize, this);
    }

    /**
     * The only difference from getShareList is that the result is delivered to
     * onShareListAddSuccess, so the view appends it.
     */
    public void getAddShareList(String pageNum, String pageSize) throws JSONException {
        myShareInteractor.getAddShareList(pageNum, pageSize, this);
    }

    public void deleteShare(Map<String, String> map) {
        myShareInteractor.deleteShare(map, this);
    }

    @Override
    public void onShareListSuccess(PageInfo<ShareListBean> shareList) {
        myShareView.onShareListSuccess(shareList);
    }

    @Override
    public void onShareListError(String message) {
        myShareView.onShareListError(message);
    }

    @Override
    public void onShareListAddSuccess(PageInfo<ShareListBean> shareList) {
        myShareView.onShareListAddSuccess(shareList);
    }

    @Override
    public void onDeleteSuccess(NetWorkBody<String> data) {
        // The whole response body is passed through. The list screen ignores it and reloads page
        // 1.
        myShareView.onDeleteSuccess(data);
    }

    @Override
    public void onDeleteError(String message) {
        myShareView.onDeleteError(message);
    }
}
