/*
 * Serves the student-record screen. The screen calls the request methods, and the answers come
 * back through the listener methods as the interactor delivers them, each mapped to the view
 * method of the same name. No state is shared between requests beyond the two fields, so they can
 * all be issued together, as the basic-info screen does at start. The area loaders chain by id:
 * getCity takes a province's areaId and getCounty a city's.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel;

import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.city.CityBean;
import com.yz.net.bean.user.Student;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the interactor's listener and forwards every result to the view unchanged.
 */
public class InputStudentPersenter implements InputStudentInfoInteractor.OnInputStudentInfoInteractorListener {
    /**
     * Both fields are set once in the constructor and used by every method, and neither is checked
     * for null.
     */
    public InputStudentInfoInteractor inputStudentInfoInteractor;
    public InputStudentInfoView inputStudentInfoView;

    public InputStudentPersenter(InputStudentInfoInteractor inputStudentInfoInteractor, InputStudentInfoView inputStudentInfoView) {
        this.inputStudentInfoInteractor = inputStudentInfoInteractor;
        this.inputStudentInfoView = inputStudentInfoView;
    }

    /**
     * Declares no JSONException, unlike the loaders, so callers need no try around it.
     */
    public void getStudentInfo() {
        inputStudentInfoInteractor.getStudentInfo(this);
    }

    public void saveStudentInfo(JSONObject jsonObject) {
        inputStudentInfoInteractor.saveStudentInfo(jsonObject, this);
    }

    /**
     * Used for an existing record. The basic-info screen puts studentId into this body, while
     * saveStudentInfo gets the same fields without it to create one.
     */
    public void updataStudentInfo(JSONObject jsonObject) {
        inputStudentInfoInteractor.updataStudentInfo(jsonObject, this);
    }

    /**
     * The loaders below pass the interactor's JSONException on to the caller.
     */
    public void getProvince() throws JSONException {
        inputStudentInfoInteractor.getProvinceData(this);
    }

    /**
     * parentAreaId is the areaId of the chosen province, and the answer arrives in getCitySuccess.
     */
    public void getCity(String parentAreaId) throws JSONException {
        inputStudentInfoInteractor.getCityData(parentAreaId, this);
    }

    /**
     * parentAreaId is the areaId of the chosen city, and the answer arrives in getCountySuccess.
     */
    public void getCounty(String parentAreaId) throws JSONException {
        inputStudentInfoInteractor.getCountyData(parentAreaId, this);
    }

    public void getWorkingLife() throws JSONException {
        inputStudentInfoInteractor.getWorkingLifeData(this);
    }

    public void getCountry() throws JSONException {
        inputStudentInfoInteractor.getCountryData(this);
    }

    public void getEducation() throws JSONException {
        inputStudentInfoInteractor.getEducationData(this);
    }

    public void getChannelCode() throws JSONException {
        inputStudentInfoInteractor.getChannelCode(this);
    }

    public void getMajorList() throws JSONException {
        inputStudentInfoInteractor.getMajorList(this);
    }

    @Override
    public void getStudentInfoSuccess(Student student) {
        // Passed on unchanged, null included, and the view decides between save and update from
        // it.
        inputStudentInfoView.getStudentInfoSuccess(student);
    }

    @Override
    public void getStudentInfoError(String error) {
        inputStudentInfoView.getStudentInfoError(error);
    }

    @Override
    public void onSaveSuccess(String msg) {
        inputStudentInfoView.onSaveSuccess(msg);
    }

    @Override
    public void onSaveError(String msg) {
        inputStudentInfoView.onSaveError(msg);
    }

    @Override
    public void onUpdateSuccess(String msg) {
        inputStudentInfoView.onUpdateSuccess(msg);
    }

    @Override
    public void onUpdateError(String msg) {
        inputStudentInfoView.onUpdateError(msg);
    }

    @Override
    public void getProvinceSuccess(PageInfo<CityBean> body) {
        // Area pages go straight through, and the view decides whether an empty page ends the
        // cascade.
        inputStudentInfoView.getProvinceSuccess(body);
    }

    @Override
    public void getCitySuccess(PageInfo<CityBean> body) {
        inputStudentInfoView.getCitySuccess(body);
    }

    @Override
    public void getCountySuccess(PageInfo<CityBean> body) {
        inputStudentInfoView.getCountySuccess(body);
    }

    @Override
    public void getWorkingLifeSuccess(PageInfo<Dict> body) {
        inputStudentInfoView.getWorkingLifeSuccess(body);
    }

    @Override
    public void getCountrySuccess(PageInfo<Dict> body) {
        inputStudentInfoView.getCountrySuccess(body);
    }

    @Override
    public void getEducationSuccess(PageInfo<Dict> body) {
        inputStudentInfoView.getEducationSuccess(body);
    }

    @Override
    public void getChannelCodeSuccess(PageInfo<Dict> body) {
        inputStudentInfoView.getChannelCodeSuccess(body);
    }

    @Override
    public void getMajorListSuccess(PageInfo<Dict> body) {
        inputStudentInfoView.getMajorListSuccess(body);
    }

    @Override
    public void getMajorListError(String msg) {
        inputStudentInfoView.getMajorListError(msg);
    }
}
