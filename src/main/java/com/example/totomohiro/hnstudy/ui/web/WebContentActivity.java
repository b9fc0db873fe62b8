/*
 * Shows the given content in a WebView, with its title in the top bar. initView applies the
 * WebView settings before initData loads the content through BaseUtil, and onDestroy releases the
 * WebView.
 */
package com.example.totomohiro.hnstudy.ui.web;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.yz.base.BaseActivity;
import com.yz.base.util.BaseUtil;

/**
 * Shows the extras "title" in the top bar and "content" (HTML or plain text) in a WebView.
 */
public class WebContentActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected String setTitle() {
        String title = getIntent().getStringExtra("title");
        // A missing extra gives an empty title instead of null.
        return title == null ? "" : title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_content;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = findViewById(R.id.web_view);
        Utils.setLoadDataWebViewSetting(activity, webView);
    }

    @Override
    protected void initData() {
        BaseUtil.loadDataWithBaseURLAddHead(webView, getIntent().getStringExtra("content"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy so that it releases its resources once
        // the screen is gone.
        webView.destroy();
    }
}
