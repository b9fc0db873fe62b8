/*
 * Passes the three password fields to the presenter, which does all the checking, and reacts only
 * to success. onSuccess clears the local session, opens LoginActivity and finishes this screen.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.security.modify.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SpUtil;

/**
 * 修改密码: the old password and the new one twice. The server checks them; on success the
 * session is dropped and the user logs in again.
 */
public class PasswordModifyActivity extends BaseMVPActivity<PasswordModifyContract.View, PasswordModifyPresenter> implements PasswordModifyContract.View, View.OnClickListener {

    private EditText mEtOldPassword;
    private EditText mEtNewPassword;
    private EditText mEtConfirmPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_modify;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.modify_password);
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarBackgroundWhite();
        mEtOldPassword = findViewById(R.id.et_old_password);
        mEtNewPassword = findViewById(R.id.et_new_password);
        mEtConfirmPassword = findViewById(R.id.et_confirm_password);
        findViewById(R.id.bt_modify_password).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_modify_password && mPresenter != null) {
            // The three texts are passed exactly as typed, even when empty; the presenter decides
            // what to reject.
            mPresenter.modifyPwd(BaseUtil.getText(mEtOldPassword), BaseUtil.getText(mEtNewPassword), BaseUtil.getText(mEtConfirmPassword));
        }
    }

    /**
     * The presenter has already asked the server to drop the tokens; the local session goes too.
     */
    @Override
    public void onSuccess() {
        // The session is cleared before LoginActivity opens, so the login screen starts without
        // it.
        SpUtil.logout();
        startActivity(LoginActivity.class);
        // Finishing removes this screen from the back stack, so going back from login does not
        // return here.
        finish();
    }
}
