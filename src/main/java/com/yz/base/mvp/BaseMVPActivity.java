/*
 * Adds a presenter to BaseActivity. In the beforeInitView hook, the presenter class is found by
 * reflection on the subclass's generic superclass, then created, attached and handed the intent.
 * onDestroy detaches it, so a reply arriving later finds no view.
 */
package com.yz.base.mvp;

import android.content.Intent;

import com.yz.base.BaseActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates mPresenter from the second type argument and attaches it to this screen as the view;
 * getBundle(getIntent()) runs before setTitle and initView.
 */
public abstract class BaseMVPActivity<V extends BaseView, P extends BasePresenterImpl<V>> extends BaseActivity implements BaseView {

    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void beforeInitView() {
        // getClass() is the concrete subclass, so the type arguments it declared are visible
        // through reflection.
        mPresenter = createPresenter(getClass());
        if (mPresenter != null) {
            // The presenter is attached before getBundle, so getBundle can already use it.
            mPresenter.attachView((V) this);
        }
        getBundle(getIntent());
    }

    protected abstract void getBundle(Intent intent);

    /**
     * Builds the presenter named by the BasePresenterImpl type argument of the nearest
     * parameterized superclass; null for a raw subclass.
     */
    @SuppressWarnings("unchecked")
    static <P> P createPresenter(Class<?> cls) {
        // Walks upward from the concrete class and stops at Object or null.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    // Only real classes count. A type variable is skipped, as is a view interface
                    // that is not a BasePresenterImpl. For example, BaseMVPActivity<LoginView,
                    // LoginPresenter> yields a new LoginPresenter.
                    if (argument instanceof Class && BasePresenterImpl.class.isAssignableFrom((Class<?>) argument)) {
                        try {
                            // Needs an accessible no-argument constructor.
                            return (P) ((Class<?>) argument).getDeclaredConstructor().newInstance();
                        } catch (ReflectiveOperationException e) {
                            // A missing or inaccessible constructor surfaces as
                            // IllegalStateException during onCreate.
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
