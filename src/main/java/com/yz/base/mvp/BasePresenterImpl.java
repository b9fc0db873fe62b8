/*
 * Keeps the view in mView: attachView replaces any earlier view, and detachView clears it.
 */
package com.yz.base.mvp;

/**
 * mView is null once the view is gone, so replies that arrive later are dropped.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {

    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
