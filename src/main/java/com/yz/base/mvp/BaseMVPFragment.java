/*
 * Fragment counterpart of BaseMVPActivity. It reuses the same reflective lookup in onAttach and
 * detaches the presenter in onDestroy.
 */
package com.yz.base.mvp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yz.base.BaseFragment;

/**
 * Creates mPresenter from the second type argument when the fragment is attached.
 */
public abstract class BaseMVPFragment<V extends BaseView, P extends BasePresenterImpl<V>> extends BaseFragment implements BaseView {

    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The presenter is created only once, so a fragment that is attached again keeps its
        // presenter and state.
        if (mPresenter == null) {
            mPresenter = BaseMVPActivity.createPresenter(getClass());
        }
        if (mPresenter != null) {
            // Attached again on every attach.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
