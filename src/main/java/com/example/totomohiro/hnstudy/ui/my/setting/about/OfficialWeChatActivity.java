package com.example.totomohiro.hnstudy.ui.my.setting.about;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.utils.SelectImageUtils;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.BottomDialog;
import com.yz.base.util.ToastUtil;

import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Shows the WeChat QR code. A long press offers to save it to shared storage as a PNG.
 */
public class OfficialWeChatActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_wechat;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.official_wechat);
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {

        findViewById(R.id.tv_official_wechat).setOnLongClickListener(v -> {
            new BottomDialog(activity, Collections.singletonList("保存到相册"), position -> {
                try {
                    Drawable qrCode = ContextCompat.getDrawable(activity, R.drawable.qrcode);
                    Bitmap qrCodebitmap = SelectImageUtils.drawableToBitmap(qrCode);
                    // The file name is the current time in milliseconds, so repeated saves do not
                    // overwrite one another. The folder is the shared storage root ("/sdcard" on a
                    // device), asked of the system rather than written as a fixed path.
                    try (FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".png")) {
                        qrCodebitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    ToastUtil.show("保存成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("保存失败");
                }
            }).show();
            // Returning false leaves the long press unconsumed.
            return false;
        });

    }

    @Override
    protected void initData() {
    }

}
