/*
 * Downloads a contract PDF to external storage and reports to the attached view. The file goes
 * into a bbsContract folder and is named after the last segment of the download URL. Each progress
 * response is forwarded with a null path, and the completed download is forwarded with its
 * absolute path and progress 100.
 */
package com.example.totomohiro.hnstudy.ui.my.contract;

import android.os.Environment;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.KLog;
import com.yz.net.util.OkHttpDownUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class ElectronicContractPresenter extends BasePresenterImpl<ElectronicContractContract.View> implements ElectronicContractContract.Presenter {

    /**
     * Created on the first download and kept for later calls.
     */
    private OkHttpDownUtil okHttpDownUtil;

    @Override
    public void downloadContract(String contractPdf) {
        String url = "https://cdn.host.example/" + contractPdf;
        File dirFil = new File(Environment.getExternalStorageDirectory()+"/bbsContract/");
        if (!dirFil.exists()) {
            dirFil.mkdirs();
        }
        if (okHttpDownUtil == null) {
            okHttpDownUtil = new OkHttpDownUtil();
        }
        // The file name is everything after the last slash, so a contractPdf of docs/a1.pdf is
        // saved as a1.pdf in the folder. A null contractPdf concatenates as the text null.
        File file = new File(dirFil.getAbsolutePath(), url.substring(url.lastIndexOf("/")+1));
        final String absolutePath = file.getAbsolutePath();
        KLog.d("downloadContract: file="+absolutePath);
        okHttpDownUtil.getDownRequest(url, file, new OkHttpDownUtil.OkHttpDownListener() {
            @Override
            public void onFailure(Call call, Exception e) {
                String errorMsg = "下载失败" + (e!=null?e.toString():"unknown");
                if (mView != null) {
                    mView.onDownloadError(errorMsg);
                }
            }

            @Override
            public void onResponse(Call call, Response response, long total, long current) {
                // Progress is an integer percent: 512 of 2048 bytes gives 51200 / 2048 = 25.
                long pg = current * 100 / total;
                KLog.d("onResponse: "+ pg);
                // Completion requires both a successful status and every byte received; only then
                // is the saved file's path sent to the view.
                if (response.isSuccessful() && total == current) {
                    okHttpDownUtil.destroy();
                    if (mView != null) {
                        mView.onDownloadSuccess(absolutePath, 100);
                    }
                } else {
                    if (mView != null) {
                        // Intermediate chunks report progress with a null path, which the view
                        // ignores; an error status reaches onFailure instead.
                        mView.onDownloadSuccess(null, (int) pg);
                    }
                }
            }
        });
    }
}
