/*
 * Connects MessageListActivity to MessageListInteractor. Each request method passes itself as the
 * listener, and each listener callback forwards its argument unchanged to the view. Both
 * collaborators are fixed at construction, and the presenter holds no other state.
 */
package com.example.totomohiro.hnstudy.ui.message.list;

import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.message.MessageBean;

import org.json.JSONObject;

public class MessageListPersenter implements MessageListInteractor.OnMessageListListener {
    private final MessageListInteractor messageListInteractor;
    private final MessageListView messageListView;

    /**
     * Both references are final, so a new presenter is needed for a different view, which is why
     * the activity creates one on each resume.
     */
    public MessageListPersenter(MessageListInteractor messageListInteractor, MessageListView messageListView) {
        this.messageListInteractor = messageListInteractor;
        this.messageListView = messageListView;
    }

    /**
     * The body is passed through unchanged, so paging values come entirely from the caller.
     */
    public void getMessageList(JSONObject jsonObject){
        messageListInteractor.getMessageList(jsonObject,this);
    }

    public void deleteMessage(int noticeId){
        messageListInteractor.deleteMessage(noticeId,this);
    }

    public void readMessage(int noticeId){
        messageListInteractor.readMessage(noticeId,this);
    }
    public void getMessageInfo(int noticeId){
        messageListInteractor.getMessageInfo(noticeId,this);
    }
    /**
     * Every callback below is a direct relay, so any filtering or null handling has to happen in
     * the view.
     */
    @Override
    public void onGetMessageListSuccess(PageInfo<MessageBean> body) {
        messageListView.onGetMessageListSuccess(body);
    }

    @Override
    public void onGetMessageListError(String message) {
        messageListView.onGetMessageListError(message);
    }

    @Override
    public void onDeleteSuccess(NetWorkBody<String> body) {
        messageListView.onDeleteSuccess(body);
    }

    @Override
    public void onDeleteError(String message) {
        messageListView.onDeleteError(message);
    }

    @Override
    public void onReadSuccess(MessageBean body) {
        messageListView.onReadSuccess(body);
    }

    @Override
    public void onReadError(String message) {
        messageListView.onReadError(message);
    }

    @Override
    public void onInfoSuccess(MessageBean body) {
        messageListView.onInfoSuccess(body);
    }

    @Override
    public void onInfoError(String message) {
        messageListView.onInfoError(message);
    }
}
