/*
 * Links the training certificate screens to InputTrainingCertInteractor. Each request method calls
 * the interactor with this presenter as listener, and the answer comes back to the view method of
 * the same name. No state is kept between calls beyond the two fields set in the constructor.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.trainingCertModel;

import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.TrainingCertListBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the interactor's listener and forwards every result to the view unchanged.
 * The method names are the ones its screens call.
 */
public class InputTrainingCertPersenter implements InputTrainingCertInteractor.OnInputTrainingCertListener {
    public InputTrainingCertInteractor inputTrainingCertInteractor;
    public InputTrainingCertView inputTrainingCertView;

    public InputTrainingCertPersenter(InputTrainingCertInteractor inputTrainingCertInteractor, InputTrainingCertView inputTrainingCertView) {
        this.inputTrainingCertInteractor = inputTrainingCertInteractor;
        this.inputTrainingCertView = inputTrainingCertView;
    }

    /**
     * The JSONException from building the list request reaches the caller, and the other requests
     * throw none.
     */
    public void getTrainingCertList(String studentId) throws JSONException {
        inputTrainingCertInteractor.getTrainingCertList(studentId, this);
    }

    public void saveTrainingCert(JSONObject jsonObject) {
        inputTrainingCertInteractor.saveTrainingCert(jsonObject, this);
    }

    public void upDataTrainingCert(JSONObject jsonObject) {
        inputTrainingCertInteractor.upDataTrainingCert(jsonObject, this);
    }

    /**
     * The map goes on unchanged and is posted as form fields for the delete request.
     */
    public void deleteTrainingCert(Map<String, String> map) {
        inputTrainingCertInteractor.deleteTrainingCert(map, this);
    }

    @Override
    public void onGetTrainingCertListSuccess(PageInfo<TrainingCertListBean> data) {
        inputTrainingCertView.onGetTrainingCertListSuccess(data);
    }

    @Override
    public void onGetTrainingCertListError(String errorMessage) {
        inputTrainingCertView.onGetTrainingCertListError(errorMessage);
    }

    @Override
    public void onDeleteSuccess(String successMsg) {
        // A successful delete carries the server's message, while saves and updates carry the
        // interactor's fixed text.
        inputTrainingCertView.onDeleteSuccess(successMsg);
    }

    @Override
    public void onDeleteError(String errorMsg) {
        inputTrainingCertView.onDeleteError(errorMsg);
    }

    @Override
    public void onSaveSuccess(String successMsg) {
        inputTrainingCertView.onSaveSuccess(successMsg);
    }

    @Override
    public void onSaveError(String errorMsg) {
        inputTrainingCertView.onSaveError(errorMsg);
    }

    @Override
    public void onUpdateSuccess(String successMsg) {
        inputTrainingCertView.onUpdateSuccess(successMsg);
    }

    @Override
    public void onUpdateError(String errorMsg) {
        inputTrainingCertView.onUpdateError(errorMsg);
    }
}
