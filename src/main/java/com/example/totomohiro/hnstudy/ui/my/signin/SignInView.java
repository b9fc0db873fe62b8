/*
 * Callbacks for the sign-in screen. Loading the course list, signing in, signing back and
 * requesting leave each have a success and an error callback, and leaveExcuse receives a page of
 * Dict entries.
 */
package com.example.totomohiro.hnstudy.ui.my.signin;

import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.SignInListBean;

/**
 * Callbacks received by SignInActivity; each matches one in
 * SignInInteractor.OnSignInInteractorListener.
 */
public interface SignInView {
    void getCurriculumSuccess(PageInfo<SignInListBean> data);

    void getCurriculumError(String message);

    void signInSuccess();

    void signInError(String msg);

    void signBackSuccess();

    void signBackError(String msg);

    void leaveSuccess();

    void leaveError(String msg);

    void leaveExcuse(PageInfo<Dict> data);
}
