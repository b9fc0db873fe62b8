/*
 * Screen for deleting the account. The user enters a phone number, asks for an SMS code, enters
 * the code and confirms in a warning dialog. The presenter then makes the removal request. Both
 * buttons check that the phone field is not empty and matches the mobile format. The code button
 * also checks the network and starts a 60-second countdown on itself. The presenter's results come
 * back through onSendCodeSuccess, onRemoveSuccess or onError, and each one dismisses the progress
 * dialog. Only after the server confirms removal is local data cleared and the user sent home.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.security.remove;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.utils.CountDownTimerUtils;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.RegexUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.util.DownloadUtil;

import java.io.File;

/**
 * 描述：注销账号Activity
 */
public class RemoveAccountActivity extends BaseMVPActivity<RemoveAccountContract.View, RemoveAccountPresenter> implements RemoveAccountContract.View, View.OnClickListener {

    private EditText mEtPhone;
    private EditText mEtVerificationCode;

    private TextView mTvGetVerificationCode;

    // 倒计时的工具类
    private CountDownTimerUtils mCountDownTimerUtils;

    /**
     * Shown while a send-code or removal request is in flight. Each of the three view callbacks
     * dismisses it.
     */
    private ProgressLoadingDialog mDialog;

    @Override
    protected String setTitle() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remove_account;
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarBackgroundWhite();
        findViewById(R.id.bt_cancellation).setOnClickListener(this);
        this.mEtPhone = findViewById(R.id.et_phone);
        this.mEtVerificationCode = findViewById(R.id.et_verification_code);
        this.mTvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        this.mTvGetVerificationCode.setOnClickListener(this);
        this.mDialog = new ProgressLoadingDialog(activity);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_verification_code) {
            // The checks run in order: empty, then format, then network. The first one that fails
            // shows a toast and returns, so no request is sent and no countdown starts.
            String phone = BaseUtil.getText(mEtPhone);
            if (phone.isEmpty()) {
                ToastUtil.show(getString(R.string.phonenull));
                return;
            }
            if (!RegexUtil.checkMobile(phone)) {
                ToastUtil.show(getString(R.string.please_enter_the_correct_mobile_number));
                return;
            }

            if (BaseUtil.networkIsNotConnected()) {
                ToastUtil.show(BaseUtil.getResString(R.string.network_error));
                return;
            }
            // 60000 ms is a 60-second countdown.
            if (mCountDownTimerUtils == null) {
                mCountDownTimerUtils = new CountDownTimerUtils(mTvGetVerificationCode, 60000);
            }
            // If no presenter is attached, nothing happens: no request, no dialog and no
            // countdown.
            if (this.mPresenter != null) {
                this.mPresenter.sendCode(phone);
                this.mDialog.show();
                mCountDownTimerUtils.start();
            }
        } else if (id == R.id.bt_cancellation) {
            // The phone number is read again from the field at this moment. If it was edited after
            // the code was sent, the new value is the one submitted.
            String phone = BaseUtil.getText(mEtPhone);
            if (phone.isEmpty()) {
                ToastUtil.show(getString(R.string.phonenull));
                return;
            }
            if (!RegexUtil.checkMobile(phone)) {
                ToastUtil.show(getString(R.string.please_enter_the_correct_mobile_number));
                return;
            }
            String verificationCode = BaseUtil.getText(mEtVerificationCode);
            if (verificationCode.isEmpty()) {
                ToastUtil.show(getString(R.string.please_enter_the_verification_code));
                return;
            }
            // The removal request is sent only when the user confirms with the dialog's right
            // button. The lambda uses the phone and code values captured at click time.
            new WarnDialog(activity, getString(R.string.confirm_to_cancel_the_current_account)).rightListener(() -> {
                if (this.mPresenter != null) {
                    this.mPresenter.removeAccount(phone, verificationCode);
                    this.mDialog.show();
                }
            }).show();
        }
    }

    @Override
    public void onSendCodeSuccess() {
        this.mDialog.dismiss();
        ToastUtil.show(getString(R.string.sending_succeeded));
    }

    @Override
    public void onRemoveSuccess() {
        this.mDialog.dismiss();
        ToastUtil.show(getString(R.string.logout_succeeded));
        // The login state and the saved account are cleared only here, after the server has
        // reported success.
        SpUtil.logout();
        SpUtil.removeAccount();
        // Deletes the download save directory together with the files in it, so nothing downloaded
        // on this device is kept.
        DownloadUtil.getInstance().deleteDirWithFile(new File(DownloadUtil.getInstance().getSavePath()));
        Utils.backHome(activity);
    }

    @Override
    public void onError(String message) {
        this.mDialog.dismiss();
        ToastUtil.show(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it no longer updates the text view once the activity is
        // destroyed.
        if (mCountDownTimerUtils != null) mCountDownTimerUtils.cancel();
    }

}
