/*
 * Stands between the education screens and InputEducationInfoInteractor. Each request method hands
 * the interactor its argument together with this presenter as listener, and each listener callback
 * passes the result to the view unchanged. One presenter type serves both the list screen and the
 * form, and each of them uses only some of the callbacks.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.educationModel;

import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.EducationInfoBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the interactor's listener and forwards every result to the view unchanged.
 */
public class InputEducationInfoPersenter implements InputEducationInfoInteractor.OnInputEducationInfoListener {
    /**
     * Public and set once in the constructor; no method here checks them for null.
     */
    public InputEducationInfoInteractor inputEducationInfoInteractor;
    public InputEducationInfoView inputEducationInfoView;

    public InputEducationInfoPersenter(InputEducationInfoInteractor inputEducationInfoInteractor, InputEducationInfoView inputEducationInfoView) {
        this.inputEducationInfoInteractor = inputEducationInfoInteractor;
        this.inputEducationInfoView = inputEducationInfoView;
    }

    /**
     * Loads the student's entries; a JSONException from the interactor is left to the caller.
     */
    public void getEducationInfo(String studentId) throws JSONException {
        inputEducationInfoInteractor.getEducationInfo(studentId, this);
    }

    /**
     * Loads the education dictionary that fills the form's picker, not the student's entries.
     */
    public void getEducationList() throws JSONException {
        inputEducationInfoInteractor.getEducationData(this);
    }

    /**
     * Insert and update take the same kind of JSON body; AddEducationActivity chooses between them
     * by whether it was given a bean.
     */
    public void saveEducationInfo(JSONObject jsonObject) {
        inputEducationInfoInteractor.saveStudentInfo(jsonObject, this);
    }

    public void upDataEducationInfo(JSONObject jsonObject) {
        inputEducationInfoInteractor.updataStudentInfo(jsonObject, this);
    }

    /**
     * The map carries the studentEducationId as a string.
     */
    public void delEducationInfo(Map<String, String> map) {
        inputEducationInfoInteractor.deleteEducation(map, this);
    }

    @Override
    public void getEducationSuccess(PageInfo<Dict> educationBean) {
        inputEducationInfoView.getEducationSuccess(educationBean);
    }

    @Override
    public void getEducationInfoSuccess(PageInfo<EducationInfoBean> educationBean) {
        inputEducationInfoView.getEducationInfoSuccess(educationBean);
    }

    @Override
    public void getEducationInfoError(String error) {
        inputEducationInfoView.getEducationInfoError(error);
    }

    @Override
    public void onSaveSuccess(String success) {
        inputEducationInfoView.onSaveSuccess(success);
    }

    @Override
    public void onSaveError(String error) {
        inputEducationInfoView.onSaveError(error);
    }

    @Override
    public void onUpdateSuccess(String success) {
        inputEducationInfoView.onUpdateSuccess(success);
    }

    @Override
    public void onUpdateError(String error) {
        inputEducationInfoView.onUpdateError(error);
    }

    @Override
    public void onDeleteSuccess(String success) {
        inputEducationInfoView.onDeleteSuccess(success);
    }

    @Override
    public void onDeleteError(String error) {
        inputEducationInfoView.onDeleteError(error);
    }
}
