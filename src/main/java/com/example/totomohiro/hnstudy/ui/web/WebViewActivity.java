/*
 * Shows a page in a WebView inside the BaseActivity frame, with the address and the bar title both
 * taken from the intent extras.
 */
package com.example.totomohiro.hnstudy.ui.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.totomohiro.hnstudy.R;
import com.yz.base.BaseActivity;

/**
 * A web page: extras url and, optionally, title.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected String setTitle() {
        String title = getIntent().getStringExtra("title");
        // Returning an empty text instead of null keeps BaseActivity's top bar, so this screen
        // always has a bar whose left button closes it.
        return title == null ? "" : title;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.web_view);
        // Scripts and DOM storage are enabled so that pages relying on JavaScript and localStorage
        // work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this WebView rather than
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initData() {
    }
}
