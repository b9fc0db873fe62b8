/*
 * Works like the education presenter but for honor entries: request methods hand the interactor
 * their argument and this presenter as listener, and every callback is passed to
 * InputHonorInfoView unchanged. There is no dictionary request here, only list, save, update and
 * delete.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.honorInfoModel;

import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.HonorInfoListBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the interactor's listener and forwards every result to the view unchanged.
 */
public class InputHonorInfoPersenter implements InputHonorInfoInteractor.OnInputHonorInfoListener {
    /**
     * Public and set once by the constructor.
     */
    public InputHonorInfoInteractor inputHonorInfoInteractor;
    public InputHonorInfoView inputHonorInfoView;

    public InputHonorInfoPersenter(InputHonorInfoInteractor inputHonorInfoInteractor, InputHonorInfoView inputHonorInfoView) {
        this.inputHonorInfoInteractor = inputHonorInfoInteractor;
        this.inputHonorInfoView = inputHonorInfoView;
    }

    /**
     * Any JSONException from the interactor reaches the caller.
     */
    public void getHonorInfo(String studentId) throws JSONException {
        inputHonorInfoInteractor.getHonorInfo(studentId, this);
    }

    /**
     * Save inserts and upDataHonorInfo updates; both pass the caller's JSON body through
     * untouched.
     */
    public void saveHonorInfo(JSONObject jsonObject) {
        inputHonorInfoInteractor.saveHonorInfo(jsonObject, this);
    }

    public void upDataHonorInfo(JSONObject jsonObject) {
        inputHonorInfoInteractor.upDataHonorInfo(jsonObject, this);
    }

    /**
     * The map's keys and values go to the interactor as given.
     */
    public void delHonorInfo(Map<String, String> map) {
        inputHonorInfoInteractor.deleteHonorInfo(map, this);
    }

    @Override
    public void getHonorInfoSuccess(PageInfo<HonorInfoListBean> honorInfoListBean) {
        inputHonorInfoView.getHonorInfoSuccess(honorInfoListBean);
    }

    /**
     * Errors reach the view as the interactor's message string.
     */
    @Override
    public void getHonorInfoError(String error) {
        inputHonorInfoView.getHonorInfoError(error);
    }

    @Override
    public void onSaveSuccess(String success) {
        inputHonorInfoView.onSaveSuccess(success);
    }

    @Override
    public void onSaveError(String error) {
        inputHonorInfoView.onSaveError(error);
    }

    @Override
    public void onUpdateSuccess(String success) {
        inputHonorInfoView.onUpdateSuccess(success);
    }

    @Override
    public void onUpdateError(String error) {
        inputHonorInfoView.onUpdateError(error);
    }

    @Override
    public void onDeleteSuccess(String success) {
        inputHonorInfoView.onDeleteSuccess(success);
    }

    @Override
    public void onDeleteError(String error) {
        inputHonorInfoView.onDeleteError(error);
    }
}
