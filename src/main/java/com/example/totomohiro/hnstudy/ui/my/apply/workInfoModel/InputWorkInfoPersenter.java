/*
 * Sits between the work screens and InputWorkInfoInteractor. Each request method hands its
 * argument to the interactor and passes this presenter as the listener. Each listener method
 * forwards the result, unchanged, to the single view given at construction. Both screens create
 * their own presenter, so a result always reaches the screen that made the request.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.workInfoModel;

import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.StudentWorkListBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the interactor's listener and forwards every result to the view unchanged.
 */
public class InputWorkInfoPersenter implements InputWorkInfoInteractor.OnInputWorkInfoListener {
    /**
     * Public fields set only by the constructor; no method clears them, so the presenter holds on
     * to the view for its whole life.
     */
    public InputWorkInfoInteractor inputWorkInfoInteractor;
    public InputWorkInfoView inputWorkInfoView;

    public InputWorkInfoPersenter(InputWorkInfoInteractor inputWorkInfoInteractor, InputWorkInfoView inputWorkInfoView) {
        this.inputWorkInfoInteractor = inputWorkInfoInteractor;
        this.inputWorkInfoView = inputWorkInfoView;
    }

    /**
     * The JSONException comes from the interactor's signature; it is passed up to the caller,
     * which catches it.
     */
    public void getWorkInfo(String studentId) throws JSONException {
        inputWorkInfoInteractor.getWorkInfo(studentId, this);
    }

    public void getIndustryList() throws JSONException {
        inputWorkInfoInteractor.getIndustryList(this);
    }

    public void saveWorkInfo(JSONObject jsonObject) {
        inputWorkInfoInteractor.saveWorkInfo(jsonObject, this);
    }

    public void upDataWorkInfo(JSONObject jsonObject) {
        inputWorkInfoInteractor.upDataWorkInfo(jsonObject, this);
    }

    /**
     * When InputWorkInfoActivity calls this, the map holds "studentWorkId" as its only key.
     */
    public void delWorkInfo(Map<String, String> map) {
        inputWorkInfoInteractor.deleteWorkInfo(map, this);
    }

    @Override
    public void getWorkInfoSuccess(PageInfo<StudentWorkListBean> bean) {
        inputWorkInfoView.getWorkInfoSuccess(bean);
    }

    @Override
    public void getWorkInfoError(String msg) {
        inputWorkInfoView.getWorkInfoError(msg);
    }

    @Override
    public void onSaveSuccess(String msg) {
        inputWorkInfoView.onSaveSuccess(msg);
    }

    @Override
    public void onSaveError(String message) {
        inputWorkInfoView.onSaveError(message);
    }

    @Override
    public void onUpdateSuccess(String msg) {
        inputWorkInfoView.onUpdateSuccess(msg);
    }

    @Override
    public void onUpdateError(String msg) {
        inputWorkInfoView.onUpdateError(msg);
    }

    @Override
    public void onDeleteSuccess(String msg) {
        inputWorkInfoView.onDeleteSuccess(msg);
    }

    @Override
    public void onDeleteError(String msg) {
        inputWorkInfoView.onDeleteError(msg);
    }

    @Override
    public void onIndustrySuccess(PageInfo<Dict> data) {
        inputWorkInfoView.onIndustrySuccess(data);
    }
}
