/*
 * Contract that lets base screens attach and detach any presenter.
 */
package com.yz.base.mvp;

/**
 * The presenter side of a contract: it is attached to its view while the view lives.
 */
public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    void detachView();
}
