/*
 * Sends the notice requests for the message list: list, delete, read and single-notice info. Each
 * method makes one call on the shared NetWorkRequest and passes the outcome to the listener it
 * receives. Success passes the unwrapped data, except delete, which passes the whole body. Errors
 * always pass just the message. The class keeps no state between calls.
 */
package com.example.totomohiro.hnstudy.ui.message.list;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.message.MessageBean;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListInteractor {
    public void getMessageList(JSONObject jsonObject, final OnMessageListListener onMessageListListener){
        // The caller supplies the whole body, including paging fields. The unwrapped page,
        // possibly null, goes to the listener.
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz//notice/mylist", jsonObject, new NetWorkCallBack<PageInfo<MessageBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<MessageBean>> bean) {
                onMessageListListener.onGetMessageListSuccess(bean.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<MessageBean>> bean) {
                onMessageListListener.onGetMessageListError(bean.getMessage());
            }
        });
    }

    public void deleteMessage(int noticeId, final OnMessageListListener onMessageListListener){
        JSONObject jsonObject = new JSONObject();
        try {
            // Delete sends noticeId in a JSON body, while read and info put it in the query
            // string.
            jsonObject.put("noticeId",noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz//notice/delete", jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> bean) {
                // The whole response body is passed on, not just its data.
                onMessageListListener.onDeleteSuccess(bean);
            }

            @Override
            public void onError(NetWorkBody<String> bean) {
                onMessageListListener.onDeleteError(bean.getMessage());
            }
        });
    }

    public void readMessage(int noticeId, final OnMessageListListener onMessageListListener){
        // Marks the notice read on the server and passes the returned MessageBean on.
        NetWorkRequest.getInstance().get("https://service.example/haip-biz//notice/read?noticeId="+noticeId, null, new NetWorkCallBack<MessageBean>() {
            @Override
            public void onSuccess(NetWorkBody<MessageBean> bean) {
                onMessageListListener.onReadSuccess(bean.getData());
            }

            @Override
            public void onError(NetWorkBody<MessageBean> bean) {
                onMessageListListener.onReadError(bean.getMessage());
            }
        });
    }

    public void getMessageInfo(int noticeId, final OnMessageListListener onMessageListListener){
        // Fetches one notice by id and reports it through the info callbacks.
        NetWorkRequest.getInstance().get("https://service.example/haip-biz//notice/info?noticeId="+noticeId, null, new NetWorkCallBack<MessageBean>() {
            @Override
            public void onSuccess(NetWorkBody<MessageBean> bean) {
                onMessageListListener.onInfoSuccess(bean.getData());
            }

            @Override
            public void onError(NetWorkBody<MessageBean> bean) {
                onMessageListListener.onInfoError(bean.getMessage());
            }
        });
    }

    /**
     * Callbacks match MessageListView one for one, so the presenter can forward each call with no
     * changes.
     */
    interface OnMessageListListener{
        void onGetMessageListSuccess(PageInfo<MessageBean> body);
        void onGetMessageListError(String message);
        void onDeleteSuccess(NetWorkBody<String> body);
        void onDeleteError(String message);
        void onReadSuccess(MessageBean body);
        void onReadError(String message);
        void onInfoSuccess(MessageBean body);
        void onInfoError(String message);
    }
}
