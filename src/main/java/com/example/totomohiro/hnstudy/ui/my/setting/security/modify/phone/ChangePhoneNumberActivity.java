/*
 * Changes the account's phone number in two steps, and isFirst records which step is active. In
 * step one a code goes to the stored number and verifyCode checks it. verifyCodeSuccess then
 * switches the screen to step two, where a code goes to the new number and upDateMobile submits
 * it. A success there returns to the home screen. Both buttons call different presenter methods
 * depending on the step, and one countdown timer, rebuilt for each step, throttles code requests.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.security.modify.phone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.utils.CountDownTimerUtils;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.RegexUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;

public class ChangePhoneNumberActivity extends BaseMVPActivity<ChangePhoneNumberContract.View, ChangePhoneNumberPresenter>
        implements ChangePhoneNumberContract.View, View.OnClickListener {

    private TextView mTvTips, mTvPhone, mTvGetVerificationCode;
    private ImageView mIvClearPhone;
    private EditText mEtNewPhone, mEtVerificationCode;
    private Button mBtChangePhone;
    /**
     * Current number read from preferences in initData with spaces stripped; it is empty if none
     * is stored.
     */
    private String phone;
    /**
     * Created lazily on the first code request with a 60000 ms countdown, and set to null after
     * step one so that step two builds a fresh one.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Only verifyCodeSuccess sets this to false, and nothing sets it back, so a failed
     * verification leaves the screen in step one.
     */
    private boolean isFirst = true;

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected String setTitle() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_number;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        setTopBarBackgroundWhite();
        mTvTips = findViewById(R.id.tv_tips);
        mTvPhone = findViewById(R.id.tv_phone);
        mEtNewPhone = findViewById(R.id.et_new_phone);
        mIvClearPhone = findViewById(R.id.iv_clear_phone);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mTvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        mBtChangePhone = findViewById(R.id.bt_change_phone);

        mIvClearPhone.setOnClickListener(this);
        mTvGetVerificationCode.setOnClickListener(this);
        mBtChangePhone.setOnClickListener(this);
        mEtNewPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the new-number field holds text.
                mIvClearPhone.setVisibility(
                        BaseUtil.getText(mEtNewPhone).isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        SharedPreferences sp = SpUtil.getSp("phone");
        phone = sp.getString("phone", "");
        // With no stored number the label keeps its layout text, and step one would request a code
        // for an empty mobile.
        if (!TextUtils.isEmpty(phone)) {
            if (phone.contains(" ")) phone = phone.replace(" ", "");
            StringBuilder builder = new StringBuilder(phone);
            // Characters at indices 3 to 6 are masked, so "13800001111" is shown as "+86
            // 138****1111".
            builder.replace(3, 7, "****");
            mTvPhone.setText("+86 " + builder);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_clear_phone) {
            mEtNewPhone.setText("");
        } else if (id == R.id.tv_get_verification_code) {
            // With no network nothing is sent and the countdown does not start.
            if (BaseUtil.networkIsNotConnected()) ToastUtil.show(BaseUtil.getResString(R.string.network_error));
            else if (mPresenter != null) {
                if (mCountDownTimerUtils == null) {
                    mCountDownTimerUtils = new CountDownTimerUtils(mTvGetVerificationCode, 60000);
                }
                if (isFirst) {
                    // Step one uses the stored number without validation; only the new number in
                    // step two is checked against the mobile pattern.
                    mPresenter.senCodeOld(phone);
                    // The countdown starts as soon as the request is sent, not when the server
                    // replies, so a failed send still locks the button.
                    mCountDownTimerUtils.start();
                } else {
                    String newPhone = BaseUtil.getText(mEtNewPhone);
                    if (newPhone.isEmpty()) ToastUtil.show(getString(R.string.phonenull));
                    else if (!RegexUtil.checkMobile(newPhone)) ToastUtil.show(getString(R.string.please_enter_the_correct_mobile_number));
                    else {
                        mPresenter.sendCodeNew(newPhone);
                        mCountDownTimerUtils.start();
                    }
                }
            }
        } else if (id == R.id.bt_change_phone) {
            if (mPresenter != null) {
                String verificationCode = BaseUtil.getText(mEtVerificationCode);
                // Step one only needs the code, while step two also re-checks the new number in
                // the same way as when a code is requested.
                if (isFirst) {
                    if (verificationCode.isEmpty()) ToastUtil.show(getString(R.string.please_enter_the_verification_code));
                    else mPresenter.verifyCode(phone, verificationCode);
                } else {
                    String newPhone = BaseUtil.getText(mEtNewPhone);
                    if (newPhone.isEmpty()) ToastUtil.show(getString(R.string.phonenull));
                    else if (!RegexUtil.checkMobile(newPhone)) ToastUtil.show(getString(R.string.please_enter_the_correct_mobile_number));
                    else if (verificationCode.isEmpty()) ToastUtil.show(getString(R.string.please_enter_the_verification_code));
                    else mPresenter.upDateMobile(newPhone, verificationCode);
                }
            }
        }
    }

    @Override
    public void verifyCodeSuccess() {
        // Changing the step first makes the next clicks on both buttons take the step-two
        // branches.
        isFirst = false;
        mTvTips.setText(R.string.fill_in_the_new_mobile_number);
        mTvPhone.setVisibility(View.GONE);
        mEtNewPhone.setVisibility(View.VISIBLE);
        mEtVerificationCode.setText("");
        mBtChangePhone.setText(R.string.confirm);
        // Stopping the countdown and restoring the button's color, text and enabled state lets the
        // user ask for a code to the new number right away.
        if (mCountDownTimerUtils != null) mCountDownTimerUtils.cancel();
        mTvGetVerificationCode.setTextColor(this.getResources().getColor(R.color.ff4791ff));
        mTvGetVerificationCode.setText(R.string.get_verification_code);
        mTvGetVerificationCode.setEnabled(true);
        mTvGetVerificationCode.setClickable(true);
        mCountDownTimerUtils = null;
    }

    @Override
    public void updateMobileSuccess() {
        // The number has changed at this point, so the user is sent to the home screen instead of
        // back to settings.
        Utils.backHome(activity);
    }
}
