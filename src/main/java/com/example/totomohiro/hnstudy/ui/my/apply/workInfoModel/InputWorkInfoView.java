/*
 * Callbacks the presenter forwards to the work screens, one for each interactor result; every
 * screen implements all of them and leaves the ones it does not use empty.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.workInfoModel;

import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.StudentWorkListBean;

/**
 * Callbacks of the work screens, one for each method of the interactor's listener.
 */
public interface InputWorkInfoView {
    void getWorkInfoSuccess(PageInfo<StudentWorkListBean> bean);

    void getWorkInfoError(String msg);

    void onSaveSuccess(String msg);

    void onSaveError(String message);

    void onUpdateSuccess(String msg);

    void onUpdateError(String msg);

    void onDeleteSuccess(String msg);

    void onDeleteError(String msg);

    void onIndustrySuccess(PageInfo<Dict> data);
}
