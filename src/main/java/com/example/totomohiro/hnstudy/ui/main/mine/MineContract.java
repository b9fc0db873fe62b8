/*
 * Declares the contract between the mine screen's view and presenter. The Presenter interface,
 * bound to this View through BasePresenter, holds the request methods, and View holds the
 * callbacks that deliver each result or error message. Both interfaces are package-private, so
 * their implementations must be in this package.
 */
package com.example.totomohiro.hnstudy.ui.main.mine;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.study.AchievementInfoBean;
import com.yz.net.bean.study.signin.GetSignInStatusBean;
import com.yz.net.bean.user.GetUserInfoBean;
import com.yz.net.bean.user.Student;

public class MineContract {
    interface View extends BaseView {

        void getUnReadMsgNumber(String num);

        void getInfoBindSuccess(Student student);

        void getInfoBindError(String msg);

        void getInfoSuccess(GetUserInfoBean info);

        void getInfoError(String msg);

        /**
         * Receives the whole response body rather than extracted data, so the implementer gets its
         * message, code and data together.
         */
        void isBind(NetWorkBody<String> body);

        /**
         * The new head picture is handed back together with the response body.
         */
        void modifyUserInfoSuccess(NetWorkBody<String> body, String headPic);

        void getAchievementInfoSuccess(AchievementInfoBean infoBean);

        void getAchievementInfoError(String msg);

        void getSignStatusSuccess(GetSignInStatusBean statusBean);

        void signInSuccess();

        void signInError();
    }

    interface Presenter extends BasePresenter<View> {

        void getUnReadNumber();

        void getInfoBind();

        void getInfo();

        void isBind();

        void getAgentInfo(String channelCode);

        void uploadImg(String path);
        void getAchievementInfo();

        void getSignInStatus();

        void signIn();

    }
}
