/*
 * Declares what the training certificate screens receive: a student's page of certificates or an
 * error, and a message for each save, update and delete outcome.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.trainingCertModel;

import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.TrainingCertListBean;

/**
 * Callbacks of the training certificate screens, one for each method of the interactor's
 * listener.
 */
public interface InputTrainingCertView {
    void onGetTrainingCertListSuccess(PageInfo<TrainingCertListBean> data);

    void onGetTrainingCertListError(String errorMessage);

    void onDeleteSuccess(String successMsg);

    void onDeleteError(String errorMsg);

    void onSaveSuccess(String successMsg);

    void onSaveError(String errorMsg);

    void onUpdateSuccess(String successMsg);

    void onUpdateError(String errorMsg);
}
