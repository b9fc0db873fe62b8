/*
 * Declares the login screen's two outcomes and the presenter's two requests: logging in with a
 * mode and a credential, and sending an SMS code to a phone.
 */
package com.example.totomohiro.hnstudy.ui.login;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;

/**
 * Login screen and its presenter: password login (type 1) and SMS-code login (type 2).
 */
public class LoginContract {

    interface View extends BaseView {
        void onLoginSuccess();

        void onLoginError(String message);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * loginType 1: account and password; 2: phone and SMS code.
         */
        void login(int loginType, String account, String credential);

        /**
         * Has no view callback of its own; only login reports back to the view.
         */
        void sendVerificationCode(String phone);
    }
}
