/*
 * Shows one course attachment. Archives (zip, rar, 7z) get a plain panel with the title, while any
 * other file is downloaded into a folder on external storage and, when its extension contains pdf,
 * rendered in the PDF view. setTitle reads the attachment key and title from the intent extras and
 * derives the extension and the isZip flag, which initView and onRequestPermissionsResult then
 * use. The download starts from the permission-result callback. Its progress callbacks update the
 * progress bar and loading dialog through runOnUiThread, and the completing callback loads the
 * file.
 */
package com.example.totomohiro.hnstudy.ui.course.details.appendix.details;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.util.DownloadUtil;
import com.yz.net.util.OkHttpDownUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 课程附件详情
 */
public class CourseAppendixDetailsActivity extends BaseActivity {


    /**
     * Made visible only for non-archive attachments whose extension contains pdf, and given the
     * downloaded file once the transfer completes.
     */
    private PDFView mPdfView;

    private String mTitle;

    /**
     * Taken from the attachment key in setTitle; every check on it below uses contains rather than
     * equality.
     */
    private String mFileExtension;
    /**
     * True when the extension contains zip, rar or 7z; such attachments are not downloaded here,
     * only shown as a named panel.
     */
    private boolean isZip;

    /**
     * Starts as the bare key from the extras; onRequestPermissionsResult prepends the host prefix
     * to it before downloading.
     */
    private String mAppendixUrl;

    @Override
    protected String setTitle() {
        // The extras are read in this method, so the key, title, extension and isZip are all set
        // here; without extras, mAppendixUrl and mTitle stay null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mAppendixUrl = bundle.getString("appendix_url");
            mTitle = bundle.getString("appendix_title");
        }
        mFileExtension = DownloadUtil.getInstance().getFileExtension(mAppendixUrl);
        KLog.e("mAppendixUrl=" + mAppendixUrl + "\nmFileExtension=" + mFileExtension);

        // Example: if the derived extension is zip, isZip becomes true and initView shows the
        // archive panel instead of the PDF view.
        isZip = mFileExtension.contains("zip") || mFileExtension.contains("rar") || mFileExtension.contains("7z");
        return mTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_appendix_details;
    }


    @Override
    protected void initData() {

    }

    private ProgressLoadingDialog mDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPdfView = findViewById(R.id.pdf_view);

        LinearLayout ll_zip = findViewById(R.id.ll_zip);
        TextView tv_file_name = findViewById(R.id.tv_file_name);
        // Archives hide the PDF view and show the panel with the title; for other types the panel
        // is hidden, and the PDF view is made visible only for pdf, so other types keep the
        // layout's own visibility.
        if (isZip) {
            setTopBarBackgroundWhite();
            ll_zip.setVisibility(View.VISIBLE);
            mPdfView.setVisibility(View.GONE);

            tv_file_name.setText(mTitle);
        } else {
            ll_zip.setVisibility(View.GONE);
            if (mFileExtension.contains("pdf")) {
                mPdfView.setVisibility(View.VISIBLE);
            }
        }
        // Only asks for permissions; the download itself is started from
        // onRequestPermissionsResult.
        BaseUtil.requestPermissions();

        mProgressBar = findViewById(R.id.progress_bar);
        // Shown when the download starts and dismissed on both the failure and the completion
        // paths.
        mDialog = new ProgressLoadingDialog(activity, "正在加载，请稍后...");
    }

    private ProgressBar mProgressBar;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Archives are never downloaded, so the callback does nothing more for them.
        if (isZip) {
            return;
        }
        // Turns the bare key into a full download URL by adding the fixed host prefix.
        mAppendixUrl = "https://cdn.appfiles.example/" + mAppendixUrl;
        // Downloads go into a bbsContract folder at the root of external storage, created together
        // with any missing parents.
        File LOCAL_SAVE_FILE = new File(Environment.getExternalStorageDirectory() + "/bbsContract/");
        if (!LOCAL_SAVE_FILE.exists()) {
            LOCAL_SAVE_FILE.mkdirs();
        }
        // One helper is kept per activity and reused; destroy is called on it after a successful,
        // complete response.
        if (null == okHttpDownUtil) {
            okHttpDownUtil = new OkHttpDownUtil();
        }
        // The local name is the text after the last slash, so a URL ending in /files/a.pdf saves
        // as a.pdf in the folder above.
        File file = new File(LOCAL_SAVE_FILE.getAbsolutePath(), mAppendixUrl.substring(mAppendixUrl.lastIndexOf("/") + 1));
        String absolutePath = file.getAbsolutePath();
        KLog.d("downloadContract: file=" + absolutePath);
        //显示加载弹窗
        mDialog.show();
        // The listener gets either a failure callback or repeated progress callbacks; each UI
        // change it makes is posted with runOnUiThread.
        okHttpDownUtil.getDownRequest(mAppendixUrl, file, new OkHttpDownUtil.OkHttpDownListener() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A null exception is reported as unknown; the message is logged and toasted, then
                // the bar and dialog are hidden.
                String error = "下载失败" + (e != null ? e.toString() : "unknown");
                KLog.e("onDownloadError: " + error);
                ToastUtil.show(error);
                runOnUiThread(() -> {
                    //隐藏进度条
                    if (null != mProgressBar)
                        mProgressBar.setVisibility(View.GONE);
                    //隐藏加载弹窗
                    if (null != mDialog)
                        mDialog.dismiss();
                });
            }

            @Override
            public void onResponse(Call call, Response response, long totalSize, long currentSize) {
                // Percentage by integer division: 512 of 2048 bytes gives 25, and 2047 of 2048
                // gives 99, so 100 appears only once currentSize reaches totalSize.
                final long progress = currentSize * 100 / totalSize;
                KLog.d("onResponse: " + progress);
                // Successful and complete: the helper is destroyed first, then the file is shown
                // if the computed percentage is 100.
                if (response.isSuccessful() && totalSize == currentSize) {
                    okHttpDownUtil.destroy();
                    if (!TextUtils.isEmpty(absolutePath) && progress == 100) {
                        runOnUiThread(() -> {
                            try {
                                if (null != mProgressBar)
                                    mProgressBar.setProgress(((int) progress));
                                //加载 pdf
                                if (mFileExtension.contains("pdf") && null != mPdfView) {
                                    // Vertical scrolling with page snapping and fling; load and
                                    // page errors are only logged.
                                    mPdfView.fromFile(file)
                                            .swipeHorizontal(false)
                                            .pageSnap(true)
                                            .onError(KLog::e)
                                            .onPageError((page, t) -> KLog.e("page error: " + page, t))
                                            .autoSpacing(true)
                                            .pageFling(true)
                                            .onLoad(nbPages -> KLog.e(nbPages + " pages loaded"))
                                            .load();
                                }
                                //隐藏进度条
                                if (null != mProgressBar)
                                    mProgressBar.setVisibility(View.GONE);
                                //隐藏加载弹窗
                                if (null != mDialog)
                                    mDialog.dismiss();
                            } catch (Exception e) {
                                // Rendering errors are printed here and not shown to the user.
                                e.printStackTrace();
                            }
                        });
                    }

                } else if (!TextUtils.isEmpty(absolutePath) && progress == 100) {
                    // Reached when the byte counts give 100 but the response is not both
                    // successful and complete; it renders the same way but does not destroy the
                    // helper.
                    runOnUiThread(() -> {
                        try {
                            if (null != mProgressBar)
                                mProgressBar.setProgress(((int) progress));
                            //加载 pdf
                            if (mFileExtension.contains("pdf") && null != mPdfView) {
                                mPdfView.fromFile(file)
                                        .swipeHorizontal(false)
                                        .pageSnap(true)
                                        .onError(KLog::e)
                                        .onPageError((page, t) -> KLog.e("page error: " + page, t))
                                        .autoSpacing(true)
                                        .pageFling(true)
                                        .onLoad(nbPages -> KLog.e(nbPages + " pages loaded"))
                                        .load();
                            }
                            //隐藏进度条
                            if (null != mProgressBar)
                                mProgressBar.setVisibility(View.GONE);
                            //隐藏加载弹窗
                            if (null != mDialog)
                                mDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                } else {
                    // Still in progress: the bar is made visible and set to the current
                    // percentage.
                    runOnUiThread(() -> {
                        try {
                            //显示进度条
                            if (null != mProgressBar) {
                                mProgressBar.setVisibility(View.VISIBLE);
                                mProgressBar.setProgress((int) progress);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        });
    }

    /**
     * Created on first use in onRequestPermissionsResult.
     */
    private OkHttpDownUtil okHttpDownUtil;

}
