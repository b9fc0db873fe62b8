/*
 * Shows the user's shares in pages of 15, with pull-to-refresh, load-more and deletion behind a
 * confirmation dialog. initView binds the adapter to listShareData. initData then creates the
 * presenter and loads page 1. First-page results, whether from startup, refresh or delete, clear
 * and refill the list. Load-more results are appended. pageNo holds the last page requested.
 */
package com.example.totomohiro.hnstudy.ui.my.share;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.share.ShareRecyclerAdapter;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.ShareListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 描述：分享列表
 */
public class MyShareListActivity extends BaseActivity implements MyShareView, ShareRecyclerAdapter.OnSelectListener, OnRefreshLoadMoreListener {

    /**
     * This is the same list instance the adapter holds. It is only changed in place and then
     * followed by notifyDataSetChanged.
     */
    private final List<ShareListBean> listShareData = new ArrayList<>();
    private MySharePersenter mySharePersenter;
    private ShareRecyclerAdapter shareRecyclerAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Starts at 1 because initData loads page 1.
     */
    private int pageNo = 1;

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_share_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("我的分享");
        RecyclerView shareRecycler = findViewById(R.id.shareRecycler);

        shareRecyclerAdapter = new ShareRecyclerAdapter(activity, listShareData, 1);
        shareRecycler.setLayoutManager(new LinearLayoutManager(activity));
        shareRecycler.setAdapter(shareRecyclerAdapter);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        shareRecyclerAdapter.setOnSelectListener(this);
    }

    @Override
    protected void initData() {
        mySharePersenter = new MySharePersenter(new MyShareInteractor(), this);
        try {
            // The page size "15" must match the size used by onLoadMore, or later page numbers
            // would skip or repeat items.
            mySharePersenter.getShareList("1", "15");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareListSuccess(PageInfo<ShareListBean> shareList) {
        Utils.finishRefresh(mSmartRefreshLayout);
        // A first-page result replaces the whole list, so paging starts over at 1 whichever call
        // asked for it.
        pageNo = 1;
        // The list is cleared before adding, so a null page or empty content leaves the list
        // empty.
        listShareData.clear();
        if (shareList != null) {
            List<ShareListBean> content = shareList.getContent();
            if (content != null && !content.isEmpty()) {
                listShareData.addAll(content);
            }
        }
        shareRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShareListError(String message) {
        ToastUtil.show(message);
        Utils.finishRefresh(mSmartRefreshLayout);
        // A failed page is asked for again by the next load more.
        if (pageNo > 1) {
            pageNo -= 1;
        }
    }

    @Override
    public void onShareListAddSuccess(PageInfo<ShareListBean> shareList) {
        // An empty page adds nothing, but pageNo stays advanced. For example, an empty page 3
        // leaves pageNo at 3, so the next load-more asks for page 4.
        Utils.finishRefresh(mSmartRefreshLayout);
        if (shareList != null) {
            List<ShareListBean> content = shareList.getContent();
            if (content != null && !content.isEmpty()) {
                listShareData.addAll(content);
            }
        }
        shareRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(NetWorkBody<String> data) {
        // After a delete, page 1 is fetched again instead of removing the row locally, so the list
        // matches the server.
        pageNo = 1;
        try {
            mySharePersenter.getShareList("1", "15");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void itemClickListener(View view, int position) {

    }

    @Override
    public void itemDeleteListener(View view, int position) {

        // The share is taken when the dialog opens, so a reload meanwhile cannot change it.
        ShareListBean share = listShareData.get(position);
        new WarnDialog(activity, "确定删除此条分享?").rightListener(() -> {
            Map<String, String> map = new HashMap<>();
            // Appending "" turns the id into the string value the map needs.
            map.put("shareId", share.getShareId() + "");
            mySharePersenter.deleteShare(map);
        }).show();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, after the first load pageNo goes from 1 to 2 and "2" is requested. If that
        // fails, onShareListError brings pageNo back to 1.
        pageNo += 1;
        try {
            mySharePersenter.getAddShareList(pageNo + "", "15");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts from page 1, and its result replaces the list.
        pageNo = 1;
        try {
            mySharePersenter.getShareList(pageNo + "", "15");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
