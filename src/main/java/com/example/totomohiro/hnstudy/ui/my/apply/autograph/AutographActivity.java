/*
 * A landscape signature pad. Touches draw line segments onto an off-screen bitmap shown in the
 * ImageView. Saving writes that bitmap as a PNG in the cache directory and uploads it. The "type"
 * extra then decides what the upload callback does. Types 0 and 1 collect two signatures in turn,
 * and either return both URLs to the caller or post them to the student update endpoint. Types 2
 * and 3 send one signature to the contract-sign endpoint and then either return the result or open
 * the contract screen.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.autograph;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.my.contract.ElectronicContractActivity;
import com.example.totomohiro.hnstudy.utils.SelectImageUtils;
import com.example.totomohiro.hnstudy.utils.UserUtils;
import com.yz.base.BaseActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.ThreadPool;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子签名
 */
public class AutographActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * One paint is reused for every segment; its stroke width is applied again on each move.
     */
    private Paint paint;
    private Canvas canvas;
    /**
     * Stays null until the first ACTION_DOWN, and saveBitmap treats null as a pad that was never
     * touched. It is sized from the ImageView at creation time.
     */
    private Bitmap baseBitmap;
    private ImageView iv;
    private float startX;
    private float startY;
    private float strokeWidth;

    private TextView title;
    private TextView bigText;
    private int type;// 0：返回签名结果  1：保存到学员信息  2、3：电子合同签名
    /**
     * Only types 0 and 1 change it, from 0 to 1, when the first signature is accepted.
     */
    private int num = 0;
    /**
     * Holds the first signature URL. For contract types, contractSign overwrites it with the value
     * the server returns.
     */
    private String declarant;
    private String declarantEn;
    private String studentId;
    /**
     * Set by each ACTION_MOVE and cleared only by an accepted upload in the type 0 and 1 branches.
     */
    private boolean isUpdate = false;


    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_autograph;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        BaseUtil.requestPermissions();
        strokeWidth = 8.0f;
        iv = findViewById(R.id.iv);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.BLACK);
        // Because onTouch returns true, the ImageView receives the whole gesture, including move
        // and up events.
        iv.setOnTouchListener(this);

        findViewById(R.id.btn_resume).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.returnBtn).setOnClickListener(this);

        title = findViewById(R.id.title);
        bigText = findViewById(R.id.tv_please_sign_in_the_blank);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A caller that passes no extras gets type 0, and studentId stays null.
        type = intent.getIntExtra("type", 0);
        studentId = intent.getStringExtra("studentId");
    }


    /**
     * A null bitmap means the pad was never touched, and a false isUpdate that nothing was drawn
     * since the last accepted signature; either way nothing is uploaded.
     */
    private void saveBitmap() {
        try {
            if (baseBitmap == null || !isUpdate) {
                ToastUtil.show("不能提交空的签名");
                return;
            }

            // A millisecond timestamp gives each save its own file name, so an earlier file is not
            // overwritten.
            String bitmapName = System.currentTimeMillis() + ".png";
            File file = new File(getCacheDir(), bitmapName);
            // Try-with-resources closes the stream before upImg reads the file.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                SelectImageUtils.rotateBitmapByDegree(baseBitmap, 0).compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }

            // The upload is asynchronous; every stage change happens later, in its callback.
            upImg(file);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.e("saveBitmap", e.toString());
            ToastUtil.show("保存图片失败,请检查手机储存权限");
            UserUtils.errorSave(4, "保存签名图片失败,请检查手机储存权限" + e);
        }
    }

    /**
     * num counts the signatures accepted so far, so a failed or rejected upload leaves the stage
     * as it was. For types 0 and 1, while none is accepted an upload is the Chinese-name
     * signature; after that it is the pinyin signature.
     */
    private void upImg(final File file) {
        // The callback reads the uploaded file's URL from the response data.
        NetWorkRequest.getInstance().upload("https://upload.service.example/upload", file, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> netWorkBody) {
                String imgUrl = netWorkBody.getData();
                // An empty URL counts as a failure: the server message is shown and num, isUpdate
                // and the pad stay unchanged.
                if (!TextUtils.isEmpty(imgUrl)) {
                    if (type == 0) {
                        if (num == 0) {
                            // isUpdate is checked again when the response arrives. If save is
                            // tapped twice, the first callback clears the flag, so the second
                            // shows the empty-signature toast instead of advancing again.
                            if (isUpdate) {
                                isUpdate = false;
                                num++;
                                // The pad is cleared so the pinyin signature starts on a blank
                                // bitmap.
                                resumeCanvas();
                                bigText.setVisibility(View.VISIBLE);
                                title.setText("拼音签字板");
                                declarant = imgUrl;
                                ToastUtil.show("请签写拼音签名");
                            } else {
                                ToastUtil.show("不能提交空的签名");
                            }

                        } else {
                            if (isUpdate) {
                                isUpdate = false;
                                declarantEn = imgUrl;
                                Intent intent = getIntent();
                                // The two URLs are joined with a comma, and IDeclareActivity
                                // splits them on that comma. Result code 200 is the value it
                                // checks for.
                                intent.putExtra("nameImg", declarant + "," + declarantEn);
                                setResult(200, intent);
                                finish();
                            } else {
                                ToastUtil.show("不能提交空的签名");
                            }
                        }
                    } else if (type == 1) {
                        if (num == 0) {
                            if (isUpdate) {
                                isUpdate = false;
                                num++;
                                resumeCanvas();
                                bigText.setVisibility(View.VISIBLE);
                                title.setText("拼音签字板");
                                declarant = imgUrl;
                                ToastUtil.show("请签写拼音签名");
                            } else {
                                ToastUtil.show("不能提交空的签名");
                            }

                        } else {
                            if (isUpdate) {
                                isUpdate = false;
                                declarantEn = imgUrl;
                                // update finishes the screen only after the server accepts both
                                // URLs; on error the pad stays open.
                                update();
                            } else {
                                ToastUtil.show("不能提交空的签名");
                            }
                        }
                    } else if (type == 2 || type == 3) {
                        // Contract types take a single signature with no second stage.
                        declarant = imgUrl;
                        // For these types num and isUpdate are left as they are.
                        contractSign(imgUrl);
                    }
                } else {
                    ToastUtil.show(netWorkBody.getMessage());
                }
            }


            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                // A failed upload changes no state, so the same drawing can be saved again.
                ToastUtil.show(netWorkBody.getMessage());
            }
        });
    }


    /**
     * Sends the student id with both signature URLs and closes without setting a result. On error
     * it only shows the message.
     */
    private void update() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("studentId", studentId);
            jsonObject.put("declarant", declarant);
            jsonObject.put("declarantEn", declarantEn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/student/update", jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> netWorkBody) {
                finish();
            }

            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                ToastUtil.show(netWorkBody.getMessage());
            }
        });
    }


    /**
     * Does nothing before the first touch. Otherwise it replaces the bitmap with a new white one
     * at the ImageView's current size, and the canvas that later strokes draw on.
     */
    private void resumeCanvas() {
        if (baseBitmap != null) {
            baseBitmap = Bitmap.createBitmap(iv.getWidth(), iv.getHeight(), Config.ARGB_8888);
            canvas = new Canvas(baseBitmap);
            canvas.drawColor(Color.WHITE);
            iv.setImageBitmap(baseBitmap); // 刷新
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three buttons by view id: clear, save and back.
        int id = v.getId();
        if (id == R.id.btn_resume) {
            resumeCanvas();
        } else if (id == R.id.btn_save) {
            saveBitmap();
        } else if (id == R.id.returnBtn) {
            finish();
        }
    }

    /**
     * 电子合同，保存签名
     *
     * @param declaration 签名图片地址
     */
    private void contractSign(String declaration) {

        // The request body carries only the uploaded signature URL.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("signPic", declaration);
            KLog.d("contractSign: " + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/student/contractSign", jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> netWorkBody) {
                String data = netWorkBody.getData();
                // For type 2 the returned value goes back to the caller as save_path with
                // RESULT_OK. For type 3 it opens the contract screen with contractPdf and isSign
                // set to 1. Either way this screen closes.
                if (!TextUtils.isEmpty(data)) {
                    declarant = data;
                    if (type == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("save_path", declarant);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (type == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString("contractPdf", declarant);
                        bundle.putInt("isSign", 1);
                        startActivity(bundle, ElectronicContractActivity.class);
                        finish();
                    }
                } else {
                    // An empty response leaves the screen open with the message shown, so the user
                    // can save again.
                    String msg = netWorkBody.getMessage();
                    ToastUtil.show(msg);
                    KLog.e("onGetVideoListSuccess: " + msg);
                }
            }

            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                String msg = netWorkBody.getMessage();
                ToastUtil.show(msg);
                KLog.e("onGetVideoListSuccess: " + msg);
            }
        });
    }

    //点击屏幕开始触发
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // The bitmap is created at the first touch, when the ImageView already has its
                // laid-out size.
                if (baseBitmap == null) {
                    baseBitmap = Bitmap.createBitmap(iv.getWidth(), iv.getHeight(), Config.ARGB_8888);
                    canvas = new Canvas(baseBitmap);
                    canvas.drawColor(Color.TRANSPARENT);
                }
                // Each move draws from the stored point to the current one, then stores the
                // current point. A down at (10,10) followed by a move to (14,12) draws
                // 10,10→14,12, and the next segment starts at (14,12).
                startX = event.getX();
                startY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // This marks that a stroke was drawn since the last accepted upload. The upload
                // callback resets it, and a save without it is rejected.
                isUpdate = true;
                // The hint text is hidden once the user starts drawing.
                bigText.setVisibility(View.GONE);
                float stopX = event.getX();
                float stopY = event.getY();
                ThreadPool.execute(() -> {
                    SystemClock.sleep(1000); //保持1s的。
                });

                paint.setStrokeWidth(strokeWidth);
                canvas.drawLine(startX, startY, stopX, stopY, paint);
                startX = event.getX();
                startY = event.getY();
                // The ImageView is given the bitmap again after each segment so the new line
                // appears.
                iv.setImageBitmap(baseBitmap);

                break;

            case MotionEvent.ACTION_UP:
                // Restores the default width of 8 after each stroke; the next move applies it.
                strokeWidth = 8.0f;
                break;
        }
        return true;
    }


}
