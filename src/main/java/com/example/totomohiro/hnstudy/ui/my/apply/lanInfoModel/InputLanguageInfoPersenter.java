/*
 * Connects the language screens to InputLanguageInfoInteractor. A screen calls a request method
 * here, the interactor answers through the listener methods below, and each answer reaches the
 * view method of the same name. getLanSelectList fires the three dict loads together. Each load
 * returns on its own success callback, so a form can fill its pickers as the pages come in.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.lanInfoModel;

import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apply.LanguageInfoListBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the interactor's listener and forwards every result to the view unchanged.
 * It sits in the interactor's package because the interactor's methods are package-private.
 */
public class InputLanguageInfoPersenter implements InputLanguageInfoInteractor.OnInputLanguageInfoListener {
    /**
     * Public and set only in the constructor, and every request and callback relies on both.
     */
    public InputLanguageInfoInteractor inputLanguageInfoInteractor;
    public InputLanguageInfoView inputLanguageInfoView;

    public InputLanguageInfoPersenter(InputLanguageInfoInteractor inputLanguageInfoInteractor, InputLanguageInfoView inputLanguageInfoView) {
        this.inputLanguageInfoInteractor = inputLanguageInfoInteractor;
        this.inputLanguageInfoView = inputLanguageInfoView;
    }

    /**
     * The JSONException from building the request body goes to the caller here, while
     * getLanSelectList catches its own.
     */
    public void getLanguageInfo(String studentId) throws JSONException {
        inputLanguageInfoInteractor.getLanguageInfo(studentId, this);
    }

    /**
     * Loads the three dicts of the form: languages, exam subjects and levels.
     */
    public void getLanSelectList() {
        try {
            // The loads run in this order. If one throws, the loads after it are skipped and the
            // exception is only printed, so the view gets no call for them.
            inputLanguageInfoInteractor.getLanguageTypeList(this);
            inputLanguageInfoInteractor.getForeignTestList(this);
            inputLanguageInfoInteractor.getLevelList(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveLanguageInfo(JSONObject json) {
        inputLanguageInfoInteractor.saveLanguageInfo(json, this);
    }

    public void upDataLanguageInfo(JSONObject json) {
        inputLanguageInfoInteractor.upDataLanguageInfo(json, this);
    }

    /**
     * The map is handed to the interactor's deleteLanguageInfo unchanged as the delete request's
     * parameters.
     */
    public void delLanguageInfo(Map<String, String> map) {
        inputLanguageInfoInteractor.deleteLanguageInfo(map, this);
    }

    @Override
    public void onSaveSuccess(String message) {
        inputLanguageInfoView.onSaveSuccess(message);
    }

    @Override
    public void onSaveError(String message) {
        inputLanguageInfoView.onSaveError(message);
    }

    @Override
    public void onUpdateSuccess(String message) {
        inputLanguageInfoView.onUpdateSuccess(message);
    }

    @Override
    public void onUpdateError(String message) {
        inputLanguageInfoView.onUpdateError(message);
    }

    /**
     * The whole page is forwarded as received, and the view reads the records from it.
     */
    @Override
    public void getLanguageInfoSuccess(PageInfo<LanguageInfoListBean> data) {
        inputLanguageInfoView.getLanguageInfoSuccess(data);
    }

    @Override
    public void getLanguageInfoError(String message) {
        inputLanguageInfoView.getLanguageInfoError(message);
    }

    /**
     * Each dict has its own callback, so the view can tell which picker a page belongs to without
     * looking inside it.
     */
    @Override
    public void onLanguageTypeSuccess(PageInfo<Dict> data) {
        inputLanguageInfoView.onLanguageTypeSuccess(data);
    }

    @Override
    public void onDeleteSuccess(String message) {
        inputLanguageInfoView.onDeleteSuccess(message);
    }

    @Override
    public void onDeleteError(String message) {
        inputLanguageInfoView.onDeleteError(message);
    }

    @Override
    public void onForeignTestTypSuccess(PageInfo<Dict> data) {
        inputLanguageInfoView.onForeignTestTypSuccess(data);
    }

    @Override
    public void onLevelSuccess(PageInfo<Dict> data) {
        inputLanguageInfoView.onLevelSuccess(data);
    }
}
