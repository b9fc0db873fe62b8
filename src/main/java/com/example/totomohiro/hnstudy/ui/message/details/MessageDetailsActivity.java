/*
 * Shows one notice from the Intent extras set by the list screen. The title and time go into text
 * views, the HTML content into a WebView, and a download button appears only when a non-empty
 * "files" string was passed.
 */
package com.example.totomohiro.hnstudy.ui.message.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.yz.base.BaseActivity;
import com.yz.base.util.BaseUtil;
import com.yz.net.util.DownloadUtil;

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected String setTitle() {
        return "通知详情";
    }

    private WebView webView;
    private TextView filesBtn, timeText, titleText;
    /**
     * Holds the attachment string as it arrived and passes it unchanged to DownloadUtil when the
     * button is tapped.
     */
    private String files;

    @Override
    protected void initView(Bundle savedInstanceState) {
        filesBtn = findViewById(R.id.filesBtn);
        filesBtn.setOnClickListener(this);
        timeText = findViewById(R.id.timeText);
        titleText = findViewById(R.id.titleText);
        webView = findViewById(R.id.web_view);
        Utils.setLoadDataWebViewSetting(activity, webView);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras nothing is filled in and the files button is left as the layout declares
        // it.
        if (extras != null) {
            files = extras.getString("files");
            if (!TextUtils.isEmpty(files)) {
                filesBtn.setVisibility(View.VISIBLE);
            }
            titleText.setText(extras.getString("title"));
            timeText.setText(extras.getString("time"));
            BaseUtil.loadDataWithBaseURLAddHead(webView, extras.getString("content"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base teardown to release its resources along with the
        // screen.
        webView.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filesBtn:
                DownloadUtil.getInstance().download(files, activity);
                break;
        }
    }
}
