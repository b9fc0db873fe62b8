/*
 * Declares the account-removal contract: a code is sent to the phone, then the phone and that code
 * remove the account. The view has one callback for each success and a shared onError.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.security.remove;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;

/**
 * Account-removal screen and its presenter.
 */
public class RemoveAccountContract {

    interface View extends BaseView {
        void onSendCodeSuccess();

        void onRemoveSuccess();

        void onError(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void sendCode(String phone);

        void removeAccount(String phone, String verificationCode);
    }
}
