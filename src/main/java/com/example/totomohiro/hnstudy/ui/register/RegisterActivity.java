/*
 * One screen serves both new-user registration and password reset, chosen by type. It collects
 * phone, SMS code and password and passes them to RegisterPresenter. Requesting a code starts a
 * 60-second resend countdown. initView labels the title, button and password hint from type, so it
 * relies on getBundle having read the "type" extra; otherwise the default 1 (registration)
 * applies. The presenter replies through onError, onLoginSuccess or onUpdatePasswordSuccess, and
 * each closes the progress dialog that the submit button opened.
 */
package com.example.totomohiro.hnstudy.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.web.WebViewActivity;
import com.example.totomohiro.hnstudy.utils.CountDownTimerUtils;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.ToastUtil;

/**
 * 注册/忘记密码
 * ，type表示1是注册，2是忘记密码
 */
public class RegisterActivity extends BaseMVPActivity<RegisterContract.View, RegisterPresenter> implements RegisterContract.View, View.OnClickListener {
    private EditText mEtRegisterPhone;
    private ImageView mIvClearPhone;
    private EditText mEtRegisterVerificationCode;
    private TextView mTvGetVerificationCode;
    private EditText mEtRegisterPassword;
    private ImageView mIvShowPassword;
    private CheckBox mCbProtocol;
    /**
     * 1 means registration and 2 means password reset. Any other value matches neither branch in
     * initView or onClick.
     */
    private int type = 1;
    /**
     * Created lazily on the first code request and reused for later requests.
     */
    private CountDownTimerUtils timerUtils;
    /**
     * True while the password is shown as plain text; starts false, matching the masked state.
     */
    private boolean showPassword = false;
    /**
     * Shown when a register or reset request is sent; dismissed by each of the three presenter
     * callbacks.
     */
    private ProgressLoadingDialog mDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mDialog = new ProgressLoadingDialog(activity);
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvRegisterTitle = findViewById(R.id.tv_register_title);
        mEtRegisterPhone = findViewById(R.id.et_register_phone);
        mIvClearPhone = findViewById(R.id.iv_clear_phone);
        mEtRegisterVerificationCode = findViewById(R.id.et_register_verification_code);
        mTvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        mEtRegisterPassword = findViewById(R.id.et_register_password);
        mIvShowPassword = findViewById(R.id.iv_show_password);
        mCbProtocol = findViewById(R.id.cb_protocol);
        TextView tvServiceAgreement = findViewById(R.id.tv_service_agreement);
        TextView tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        Button btRegister = findViewById(R.id.bt_register);

        if (type == 1) {
            tvRegisterTitle.setText(R.string.new_user_registration);
            btRegister.setText(R.string.register);
            mEtRegisterPassword.setHint(R.string.please_input_a_password);
        } else if (type == 2) {
            tvRegisterTitle.setText(R.string.forgot_password);
            btRegister.setText(R.string.reset_password);
            mEtRegisterPassword.setHint(R.string.please_enter_the_new_password);
        }
        ivBack.setOnClickListener(this);
        mIvClearPhone.setOnClickListener(this);
        mTvGetVerificationCode.setOnClickListener(this);
        mIvShowPassword.setOnClickListener(this);
        tvServiceAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        btRegister.setOnClickListener(this);

        mEtRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the phone field has text. Clearing through
                // iv_clear_phone calls setText, which fires this watcher again and hides the icon.
                mIvClearPhone.setVisibility(BaseUtil.getText(mEtRegisterPhone).isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void getBundle(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Extras without a "type" key also fall back to 1.
            type = extras.getInt("type", 1);
        }
    }

    @Override
    public void onError(String error) {
        mDialog.dismiss();
        ToastUtil.show(error);
    }

    /**
     * After registration the presenter logs in; success closes the progress dialog and leaves this
     * screen through Utils.backHome.
     */
    @Override
    public void onLoginSuccess() {
        mDialog.dismiss();
        Utils.backHome(activity);
    }

    /**
     * After a password reset the progress dialog closes, then the screen, back to the previous one.
     */
    @Override
    public void onUpdatePasswordSuccess() {
        mDialog.dismiss();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_clear_phone) {
            mEtRegisterPhone.setText("");
        } else if (id == R.id.tv_get_verification_code) {
            String mobile = BaseUtil.getText(mEtRegisterPhone);
            // An empty phone or no network returns before the countdown starts. So the timer only
            // runs once these checks pass.
            if (mobile.isEmpty()) {
                ToastUtil.show(getString(R.string.phonenull));
                return;
            }
            if (BaseUtil.networkIsNotConnected()) {
                ToastUtil.show(BaseUtil.getResString(R.string.network_error));
                return;
            }
            if (timerUtils == null) {
                // 60000 ms gives a 60-second countdown shown on the get-code text view.
                timerUtils = new CountDownTimerUtils(mTvGetVerificationCode, 60000L);
            }
            timerUtils.start();
            if (mPresenter != null) {
                // The same type tells the presenter which SMS endpoint to use: registration or
                // password reset.
                mPresenter.sendCode(mobile, type);
            }
        } else if (id == R.id.iv_show_password) {
            // Switches between masking and plain text and swaps the eye icon to match, keeping
            // showPassword in step with what is displayed.
            if (showPassword) {
                mEtRegisterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIvShowPassword.setImageResource(R.mipmap.ic_login_hide_password);
                showPassword = false;
            } else {
                mEtRegisterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mIvShowPassword.setImageResource(R.mipmap.ic_login_show_password);
                showPassword = true;
            }

            // Puts the cursor at the end of the text after the switch, e.g. at index 8 for an
            // 8-character password.
            mEtRegisterPassword.setSelection(BaseUtil.getText(mEtRegisterPassword).length());
        } else if (id == R.id.tv_service_agreement) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://user.campus.example/agreement");
            startActivity(bundle, WebViewActivity.class);
        } else if (id == R.id.tv_privacy_policy) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://user.campus.example/privacyPolicy");
            startActivity(bundle, WebViewActivity.class);
        } else if (id == R.id.bt_register) {
            if (BaseUtil.networkIsNotConnected()) {
                ToastUtil.show(BaseUtil.getResString(R.string.network_error));
                return;
            }
            // The agreement box gates only this submit button; requesting a code does not check
            // it.
            if (mCbProtocol.isChecked()) {
                if (mPresenter != null) {
                    mDialog.show();
                    String mobile = BaseUtil.getText(mEtRegisterPhone);
                    if (type == 1) {
                        // The phone number is passed as both user name and mobile. Argument order
                        // differs between calls: register takes (userName, mobile, password,
                        // smsCode), while retrievePwd takes (mobile, code, password).
                        mPresenter.register(mobile, mobile, BaseUtil.getText(mEtRegisterPassword), BaseUtil.getText(mEtRegisterVerificationCode));
                    } else if (type == 2) {
                        mPresenter.retrievePwd(mobile, BaseUtil.getText(mEtRegisterVerificationCode), BaseUtil.getText(mEtRegisterPassword));
                    }
                }
            } else {
                ToastUtil.show(getString(R.string.please_read_and_agree_to_the_service_agreement_and_privacy_policy));
            }
        }
    }
}
