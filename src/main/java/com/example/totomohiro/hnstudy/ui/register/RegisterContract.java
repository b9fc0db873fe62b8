/*
 * Declares the registration and password-reset contract. The presenter sends SMS codes, registers,
 * resets a password and logs in. The view has success callbacks for login and password reset and
 * one shared onError.
 */
package com.example.totomohiro.hnstudy.ui.register;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;

/**
 * Register and forgot-password screen and its presenter.
 */
public class RegisterContract {

    interface View extends BaseView {
        void onError(String error);

        void onLoginSuccess();

        void onUpdatePasswordSuccess();
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * smsCode is the code requested with sendCode using type 1.
         */
        void register(String userName, String mobile, String password, String smsCode);

        /**
         * type 1: registration code; 2: password-reset code.
         */
        void sendCode(String mobile, int type);

        void retrievePwd(String mobile, String code, String password);

        void login(String phone, String pwd);
    }
}
