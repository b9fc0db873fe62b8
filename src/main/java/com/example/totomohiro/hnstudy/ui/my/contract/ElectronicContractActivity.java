/*
 * Shows an electronic contract PDF and, when the contract is unsigned, offers a signature action
 * in the top bar. The intent extras supply the contract path and the isSign flag. After the
 * permission result returns, the presenter downloads the file and reports back through
 * onDownloadSuccess, which loads the finished file into the PDF viewer. Download errors are logged
 * and shown as a toast.
 */
package com.example.totomohiro.hnstudy.ui.my.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.my.apply.autograph.AutographActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;

import java.io.File;

/**
 * 电子合同
 */
public class ElectronicContractActivity extends BaseMVPActivity<ElectronicContractContract.View, ElectronicContractPresenter> implements View.OnClickListener, ElectronicContractContract.View {

    /**
     * Assigned in initView, and checked for null in onDownloadSuccess before any file is loaded.
     */
    private PDFView mPdfView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPdfView = findViewById(R.id.pdf_view);
        BaseUtil.requestPermissions();

        // isSign defaults to 0 when the extra is absent, so the signature button appears unless
        // the caller passes a non-zero value.
        if (mIsSign == 0){
            getTopBarView().setTopBarTvRightClick(getString(R.string.signature), this);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * This is a relative path that the presenter appends to its download base URL. It stays null
     * if the intent carried no extras.
     */
    private String contractPdf;
    private int mIsSign;

    @Override
    protected void getBundle(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            contractPdf = bundle.getString("contractPdf");
            mIsSign = bundle.getInt("isSign", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electronic_contract;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.electronic_contract);
    }

    @Override
    public void onClick(View view) {
        // Only the top-bar signature text is handled here. This screen finishes after opening the
        // signature screen, so pressing back does not return to it.
        if (view.getId() == R.id.tv_top_bar_right) {
            Intent intent = new Intent(activity, AutographActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDownloadError(String e) {
        KLog.e("onDownloadError: "+e);
        ToastUtil.show(e);
    }

    @Override
    public void onDownloadSuccess(final String file, int progress) {
        // Only a non-empty path together with progress 100 loads the file, and any other call
        // falls through without doing anything.
        if (!TextUtils.isEmpty(file) && progress == 100) {
            // The presenter forwards download callbacks without switching threads, so the viewer
            // is updated through runOnUiThread.
            runOnUiThread(() ->{
                try {
                    if (mPdfView != null) {
                        mPdfView.fromFile(new File(file))
                                .swipeHorizontal(false)
                                .pageSnap(true)
                                .onError(KLog::e)
                                .onPageError((page, t) -> KLog.e("page error: "+page,t))
                                .autoSpacing(true)
                                .pageFling(true)
                                .onLoad(nbPages -> KLog.e(nbPages+" pages loaded"))
                                .load();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This is the only place the download starts, once the permission result arrives, and
        // grantResults is not inspected.
        if (mPresenter != null) {
            mPresenter.downloadContract(contractPdf);
        }
    }
}
