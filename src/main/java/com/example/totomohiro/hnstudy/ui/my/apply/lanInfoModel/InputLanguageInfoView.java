/*
 * Declares what the language screens receive: the page of language records or an error, the option
 * dict pages fetched for the form, and a message for each save, update and delete outcome.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.lanInfoModel;

import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.LanguageInfoListBean;

/**
 * Callbacks of the language screens, one for each method of the interactor's listener.
 */
public interface InputLanguageInfoView {
    void onSaveSuccess(String message);

    void onSaveError(String message);

    void onUpdateSuccess(String message);

    void onUpdateError(String message);

    void getLanguageInfoSuccess(PageInfo<LanguageInfoListBean> data);

    void getLanguageInfoError(String message);

    void onLanguageTypeSuccess(PageInfo<Dict> data);

    void onDeleteSuccess(String message);

    void onDeleteError(String message);

    void onForeignTestTypSuccess(PageInfo<Dict> data);

    void onLevelSuccess(PageInfo<Dict> data);
}
