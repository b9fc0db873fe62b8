package com.yz.base.mvp;

/**
 * The view side of a contract.
 */
public interface BaseView {
}
