/*
 * One screen serves two login modes that share the account field; loginType decides whether the
 * password field or the SMS-code field is shown and read. The switch link flips the mode and
 * updates visibility, hint and link text together. The code link checks the phone and the network,
 * starts the countdown, then asks the presenter to send the code. Login results come back through
 * onLoginSuccess, which closes the screen, and onLoginError, which shows a toast. Register and
 * forgot-password both open RegisterActivity, told apart only by a type extra.
 */
package com.example.totomohiro.hnstudy.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.register.RegisterActivity;
import com.example.totomohiro.hnstudy.utils.CountDownTimerUtils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.ToastUtil;

/**
 * Log in with account and password (type 1) or with phone and SMS code (type 2). Started without
 * extras by the screens that need a signed-in user; success closes it, back where the user was.
 */
public class LoginActivity extends BaseMVPActivity<LoginContract.View, LoginPresenter> implements LoginContract.View, View.OnClickListener {

    private EditText mEtAccount;
    private EditText mEtPassword;
    private EditText mEtVerificationCode;
    private TextView mTvGetVerificationCode;
    private TextView mTvSwitchLoginType;
    private View mLlPassword;
    private View mLlVerificationCode;
    /**
     * 1 password login, 2 SMS-code login.
     */
    private int loginType = 1;
    /**
     * Created on the first code request and kept, so later taps reuse the same instance.
     */
    private CountDownTimerUtils timerUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.login);
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtAccount = findViewById(R.id.et_account);
        mEtPassword = findViewById(R.id.et_password);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mTvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        mTvSwitchLoginType = findViewById(R.id.tv_switch_login_type);
        mLlPassword = findViewById(R.id.ll_password);
        mLlVerificationCode = findViewById(R.id.ll_verification_code);
        Button btLogin = findViewById(R.id.bt_login);

        btLogin.setOnClickListener(this);
        mTvGetVerificationCode.setOnClickListener(this);
        mTvSwitchLoginType.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forgot_password).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login) {
            if (mPresenter != null) {
                // Only the field of the current mode is read, so text left in the hidden field is
                // ignored.
                String credential = BaseUtil.getText(loginType == 1 ? mEtPassword : mEtVerificationCode);
                mPresenter.login(loginType, BaseUtil.getText(mEtAccount), credential);
            }
        } else if (id == R.id.tv_get_verification_code) {
            String phone = BaseUtil.getText(mEtAccount);
            // The phone number is read from the account field. An empty value stops here, before
            // any timer starts or any request is sent.
            if (phone.isEmpty()) {
                ToastUtil.show(getString(R.string.phonenull));
                return;
            }
            // Checked before the countdown, so tapping while offline shows the network toast and
            // leaves the code link untouched.
            if (BaseUtil.networkIsNotConnected()) {
                ToastUtil.show(BaseUtil.getResString(R.string.network_error));
                return;
            }
            // Built lazily with the code link and 60000L, then reused.
            if (timerUtils == null) {
                timerUtils = new CountDownTimerUtils(mTvGetVerificationCode, 60000L);
            }
            // The countdown starts before the request goes out and does not wait to see whether
            // sending succeeds.
            timerUtils.start();
            if (mPresenter != null) {
                mPresenter.sendVerificationCode(phone);
            }
        } else if (id == R.id.tv_switch_login_type) {
            // Toggles between 1 and 2. The four UI updates below all derive from the new value, so
            // the visible field, the hint and the link text stay in step: after switching to 2,
            // the code row shows, the hint asks for a phone number, and the link offers password
            // login.
            loginType = loginType == 1 ? 2 : 1;
            mLlPassword.setVisibility(loginType == 1 ? View.VISIBLE : View.GONE);
            mLlVerificationCode.setVisibility(loginType == 2 ? View.VISIBLE : View.GONE);
            mEtAccount.setHint(loginType == 1 ? R.string.please_enter_the_account : R.string.please_enter_the_phone_number);
            mTvSwitchLoginType.setText(loginType == 1 ? R.string.login_with_verification_code : R.string.login_with_password);
        } else if (id == R.id.tv_register) {
            Bundle bundle = new Bundle();
            // The forgot-password branch opens the same activity with type 2; this extra is the
            // only difference between the two.
            bundle.putInt("type", 1);
            startActivity(bundle, RegisterActivity.class);
        } else if (id == R.id.tv_forgot_password) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            startActivity(bundle, RegisterActivity.class);
        }
    }

    @Override
    public void onLoginSuccess() {
        // Finishing returns to whichever screen started login; no result is set.
        finish();
    }

    @Override
    public void onLoginError(String message) {
        ToastUtil.show(message);
    }
}
