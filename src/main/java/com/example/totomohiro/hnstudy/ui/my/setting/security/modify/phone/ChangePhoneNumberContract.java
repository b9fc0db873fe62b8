/*
 * Declares a two-step change-phone flow. First a code is sent to the old number and verified,
 * which ends in verifyCodeSuccess. Then a code is sent to the new number and the mobile is
 * updated, which ends in updateMobileSuccess.
 */
package com.example.totomohiro.hnstudy.ui.my.setting.security.modify.phone;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;

/**
 * Change-phone screen and its presenter: verify the current phone, then set the new one.
 */
public class ChangePhoneNumberContract {

    interface View extends BaseView {
        void verifyCodeSuccess();

        void updateMobileSuccess();
    }

    interface Presenter extends BasePresenter<View> {
        void senCodeOld(String phone);

        void verifyCode(String mobile, String mobileCode);

        void sendCodeNew(String mobile);

        void upDateMobile(String mobile, String mobileCode);
    }
}
