/*
 * Implemented by both the education list and the form, each leaving the callbacks it doesn't use
 * empty; results arrive through InputEducationInfoPersenter as received.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.educationModel;

import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.EducationInfoBean;

/**
 * Callbacks of the education screens, one for each method of the interactor's listener.
 */
public interface InputEducationInfoView {
    /**
     * Carries the education dictionary, not a student's entries.
     */
    void getEducationSuccess(PageInfo<Dict> educationBean);

    void getEducationInfoSuccess(PageInfo<EducationInfoBean> educationBean);

    void getEducationInfoError(String error);

    void onSaveSuccess(String success);

    void onSaveError(String error);

    void onUpdateSuccess(String success);

    void onUpdateError(String error);

    void onDeleteSuccess(String success);

    void onDeleteError(String error);
}
