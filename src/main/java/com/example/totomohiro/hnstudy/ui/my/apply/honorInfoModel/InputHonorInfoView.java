/*
 * Declares the callbacks through which the honor screens receive results: the loaded page of honor
 * records or an error, and a message for each save, update and delete outcome.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.honorInfoModel;

import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.HonorInfoListBean;

/**
 * Callbacks of the honor screens, one for each method of the interactor's listener.
 */
public interface InputHonorInfoView {
    void getHonorInfoSuccess(PageInfo<HonorInfoListBean> honorInfoListBean);

    void getHonorInfoError(String error);

    void onSaveSuccess(String success);

    void onSaveError(String error);

    void onUpdateSuccess(String success);

    void onUpdateError(String error);

    void onDeleteSuccess(String success);

    void onDeleteError(String error);
}
