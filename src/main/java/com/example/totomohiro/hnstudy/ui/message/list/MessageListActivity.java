/*
 * Lists the user's notices. The presenter is created and the list reloaded on every onResume, so
 * coming back from the details screen fetches fresh data. Tapping an item opens the details screen
 * and then asks the server to mark it read. Deleting an item sends the delete and, on success,
 * reloads the whole list. The adapter is built on messageData, so every refresh changes that list
 * in place and then notifies the adapter.
 */
package com.example.totomohiro.hnstudy.ui.message.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.message.MessageListAdapter;
import com.example.totomohiro.hnstudy.ui.message.details.MessageDetailsActivity;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.message.MessageBean;
import com.yz.widget.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity implements MessageListView, MessageListAdapter.OnSelectListener {
    /**
     * The adapter holds this same list instance. It is cleared and refilled, never replaced, so
     * the adapter always sees the current items.
     */
    private final List<MessageBean> messageData = new ArrayList<>();
    private MessageListAdapter messageListAdapter;
    private MessageListPersenter messageListPersenter;
    private LinearLayout mLlEmpty;
    private ProgressLoadingDialog mDialog;

    @Override
    protected String setTitle() {
        return "消息中心";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarBackgroundWhite();
        SlideRecyclerView recyclerView = findViewById(R.id.recyclerMessage);
        mLlEmpty = findViewById(R.id.ll_empty_message);
        mDialog = new ProgressLoadingDialog(activity);
        messageListAdapter = new MessageListAdapter(messageData, activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(messageListAdapter);
        messageListAdapter.setOnSelectListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // messageListPersenter is first assigned here, so the click and delete handlers rely on
        // onResume having run before any item can be tapped.
        messageListPersenter = new MessageListPersenter(new MessageListInteractor(),this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum",1);
            // onDeleteSuccess sends the same pageNum 1 / pageSize 0 body, so change both places
            // together.
            jsonObject.put("pageSize",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is shown before the request and dismissed in either list callback.
        mDialog.show();
        messageListPersenter.getMessageList(jsonObject);

    }

    @Override
    public void onGetMessageListSuccess(PageInfo<MessageBean> body) {
        mDialog.dismiss();
        // Clearing first means a null body or empty content leaves an empty list, which brings up
        // the empty placeholder.
        messageData.clear();
        if (null!=body){
            List<MessageBean> content = body.getContent();
            if (null!=content&&!content.isEmpty()){
                messageData.addAll(content);
            }
        }
        messageListAdapter.notifyDataSetChanged();
        // The placeholder is visible exactly when messageData is empty.
        mLlEmpty.setVisibility(messageData.isEmpty()?View.VISIBLE:View.GONE);
    }

    @Override
    public void onGetMessageListError(String message) {
        mDialog.dismiss();
        ToastUtil.show(message);
        // On error the previous items stay, and the placeholder still follows whatever the list
        // holds.
        mLlEmpty.setVisibility(messageData.isEmpty()?View.VISIBLE:View.GONE);
    }

    @Override
    public void onDeleteSuccess(NetWorkBody<String> body) {
        // The reload after a delete leaves the dialog from itemDeleteListener open until the list
        // callback dismisses it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum",1);
            jsonObject.put("pageSize",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        messageListPersenter.getMessageList(jsonObject);
    }

    @Override
    public void onDeleteError(String message) {
        mDialog.dismiss();
        ToastUtil.show(message);
    }

    /**
     * The read and info results are ignored here. The list only reflects a read state after the
     * next onResume reload.
     */
    @Override
    public void onReadSuccess(MessageBean body) {

    }

    @Override
    public void onReadError(String message) {

    }

    @Override
    public void onInfoSuccess(MessageBean body) {

    }

    @Override
    public void onInfoError(String message) {

    }

    @Override
    public void itemClickListener(View view, int position) {
        // position indexes messageData, the same list the adapter draws from, so the two stay
        // aligned.
        MessageBean messageBean = messageData.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("title", messageBean.getTitle());
        // The creation time is reduced to a date string in the form "yyyy-MM-dd" before it is
        // passed on.
        bundle.putString("time", DateTimeUtils.timeFormat("yyyy-MM-dd", messageBean.getCreateTime()));
        bundle.putString("content", messageBean.getContent());
        bundle.putString("files",messageBean.getFiles());
        startActivity(bundle, MessageDetailsActivity.class);
        // The read request is sent after the details screen is started. Its result does not affect
        // the navigation.
        messageListPersenter.readMessage(messageBean.getNoticeId());
    }

    @Override
    public void itemDeleteListener(View view, int position) {
        MessageBean messageBean = messageData.get(position);
        messageListPersenter.deleteMessage(messageBean.getNoticeId());
        mDialog.show();
    }
}
