/*
 * Sits between SignInView and SignInInteractor. Each request method forwards to the interactor
 * with this presenter as the listener, and each listener callback passes its argument unchanged to
 * the view. It holds no state apart from those two final references.
 */
package com.example.totomohiro.hnstudy.ui.my.signin;

import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.SignInListBean;

import org.json.JSONException;

public class SignInPersenter implements SignInInteractor.OnSignInInteractorListener {

    private final SignInView signInView;

    private final SignInInteractor signInInteractor;

    public SignInPersenter(SignInView signInView, SignInInteractor signInInteractor) {
        this.signInView = signInView;
        this.signInInteractor = signInInteractor;
    }

    public void getCurriculumData(String pageNum, String pageSize) throws JSONException {
        // The arguments go through untouched, and any JSONException goes to the caller.
        signInInteractor.getCurriculumData(pageNum, pageSize, this);
    }

    public void signIn(String coursePlanId) throws JSONException {
        signInInteractor.signIn(coursePlanId, this);
    }

    public void signBack(String coursePlanId) throws JSONException {
        signInInteractor.signBack(coursePlanId, this);
    }

    public void leave(int coursePlanId, String excuse) throws JSONException {
        // Unlike signIn and signBack, this takes an int id and turns it into a String by
        // concatenation before calling the interactor.
        signInInteractor.leave(coursePlanId + "", excuse, this);
    }

    public void getLeave() throws JSONException {
        // If the fetch fails, this presenter is never called back, because the interactor handles
        // that error itself.
        signInInteractor.getLeaveExcuse(this);
    }

    @Override
    public void getCurriculumSuccess(PageInfo<SignInListBean> data) {
        signInView.getCurriculumSuccess(data);
    }

    @Override
    public void getCurriculumError(String msg) {
        signInView.getCurriculumError(msg);
    }

    @Override
    public void signInSuccess() {
        signInView.signInSuccess();
    }

    @Override
    public void signInError(String msg) {
        signInView.signInError(msg);
    }

    @Override
    public void signBackSuccess() {
        signInView.signBackSuccess();
    }

    @Override
    public void signBackError(String msg) {
        signInView.signBackError(msg);
    }

    @Override
    public void leaveSuccess() {
        signInView.leaveSuccess();
    }

    @Override
    public void leaveError(String msg) {
        signInView.leaveError(msg);
    }

    @Override
    public void leaveExcuse(PageInfo<Dict> data) {
        signInView.leaveExcuse(data);
    }
}
