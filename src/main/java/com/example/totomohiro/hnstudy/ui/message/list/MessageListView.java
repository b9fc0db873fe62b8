/*
 * Callbacks the message list screen receives, with the same methods as
 * MessageListInteractor.OnMessageListListener, which the presenter relays unchanged.
 */
package com.example.totomohiro.hnstudy.ui.message.list;

import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.message.MessageBean;

public interface MessageListView {
    void onGetMessageListSuccess(PageInfo<MessageBean> body);
    void onGetMessageListError(String message);
    void onDeleteSuccess(NetWorkBody<String> body);
    void onDeleteError(String message);
    void onReadSuccess(MessageBean body);
    void onReadError(String message);
    void onInfoSuccess(MessageBean body);
    void onInfoError(String message);
}
