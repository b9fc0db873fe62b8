/*
 * About screen that fills in two fixed version labels and routes four tappable views through a
 * single onClick by view id. The targets are the official Weibo page, the WeChat QR-code screen,
 * the privacy policy shown in WebViewActivity under the "url" key, and an update check.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.web.WebViewActivity;
import com.example.totomohiro.hnstudy.utils.TheThirdPartyUtils;
import com.example.totomohiro.hnstudy.utils.UpDateUtils;
import com.yz.base.BaseActivity;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected String setTitle() {
        return "关于示例学校";
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {

        // All four views share this activity as their listener, so a new target needs both a
        // registration here and a branch in onClick.
        findViewById(R.id.tv_official_microblog).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        findViewById(R.id.tv_official_we_chat).setOnClickListener(this);
        findViewById(R.id.ll_version_update).setOnClickListener(this);

        //应用程序当前版本
        TextView mTvAppVer = findViewById(R.id.tv_app_ver);
        // Both labels use a version string written in code, not one read from the installed
        // package, so they must be changed by hand with each release.
        mTvAppVer.setText("V2.1.6");

        //客户端当前版本
        TextView mTvVersion = findViewById(R.id.tv_version);
        mTvVersion.setText("当前 V2.1.6");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_official_microblog) {
            TheThirdPartyUtils.getInstance().startWeibo(activity,
                    "WEIBO_UID",
                    "https://weibo.com/u/WEIBO_UID?topnav=1&wvr=6&topsug=1");
        } else if (i == R.id.tv_official_we_chat) {
            startActivity(OfficialWeChatActivity.class);
        } else if (i == R.id.tv_privacy_policy) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://user.app.example/agreement");
            startActivity(bundle, WebViewActivity.class);
        } else if (i == R.id.ll_version_update) {
            UpDateUtils.inspectUpDate("1", activity, 2);
        }
    }
}
