/*
 * Declares the password-change contract: the presenter takes the old password, the new one and its
 * repetition, plus delToken, and the view has a single onSuccess.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.security.modify.pwd;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;

/**
 * Change-password screen and its presenter.
 */
public class PasswordModifyContract {

    interface View extends BaseView {
        void onSuccess();
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * password1 receives the repeated new password, because PasswordModifyActivity passes the
         * confirm field in that position.
         */
        void modifyPwd(String old_password, String password, String password1);

        void delToken();
    }
}
