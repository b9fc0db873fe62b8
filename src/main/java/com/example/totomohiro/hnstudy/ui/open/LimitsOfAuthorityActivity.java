/*
 * Consent screen shown before first use; the two links open the privacy policy and the service
 * agreement in WebViewActivity. Continuing requires the agreement box to be ticked, which clears
 * the "FIRST" flag. Depending on the install channel, the user then goes straight to the intro
 * pager, or is first asked for permissions. The permission reply leads to the same intro pager.
 */
package com.example.totomohiro.hnstudy.ui.open;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.web.WebViewActivity;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.yz.base.BaseActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;

/**
 * Package: com.example.totomohiro.hnstudy.ui.open
 * Description: 权限，第一次打开的时候
 */
public class LimitsOfAuthorityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Agreement checkbox; nextBtn only proceeds while it is checked.
     */
    private CheckBox check;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_limits_of_authority;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.returnText).setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.privacy2).setOnClickListener(this);
        check = findViewById(R.id.check);
        // The "FIRST" flag in the "setting" preferences is cleared once the user agrees (nextBtn
        // with the box checked). Every later launch calls Utils.backHome immediately instead of
        // stopping here.
        SharedPreferences sp = SpUtil.getSp("setting");
        //判断是否首次运行
        boolean first = sp.getBoolean("FIRST", true);
        if (!first) {
            Utils.backHome(activity);
        }
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.privacy) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://user.campus.example/privacyPolicy");
            startActivity(bundle, WebViewActivity.class);
        } else if (id == R.id.privacy2) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://user.campus.example/agreement");
            startActivity(bundle, WebViewActivity.class);
        } else if (id == R.id.returnText) {
            finish();
        } else if (id == R.id.nextBtn) {
            // Without the tick, nothing is saved and a toast asks the user to agree. With it, the
            // flag is written with apply, which persists asynchronously while navigation goes
            // ahead.
            if (check.isChecked()) {
                //同意后设为false
                SpUtil.getSp("setting").edit().putBoolean("FIRST", false).apply();
                String channel = ChannelReaderUtil.getChannel(activity);
                // The literal is compared first, so a null channel is just another unmatched
                // value. The three listed channels open the intro pager directly. Every other
                // channel goes through BaseUtil.requestPermissions.
                if ("xiaomi_market".equals(channel) || "tencent_market".equals(channel) || "huawei_market".equals(channel)) {
                    startActivity(FirstOpenActivity.class);
                    finish();
                } else {
                    BaseUtil.requestPermissions();
                }
            } else {
                ToastUtil.show(getString(R.string.please_read_and_agree_to_the_service_agreement_and_privacy_policy));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the reply to BaseUtil's request code moves on to the intro pager. It does so
        // whether or not anything was granted, since grantResults is never inspected.
        if (requestCode == BaseUtil.REQUEST_CODE_PERMISSIONS) {
            startActivity(FirstOpenActivity.class);
            finish();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
