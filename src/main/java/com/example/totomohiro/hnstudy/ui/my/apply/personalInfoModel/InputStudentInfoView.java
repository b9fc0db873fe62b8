/*
 * Declares every answer the student-record screens can receive. These are the stored Student, the
 * outcome of saving or updating it, one page per area level for the province, city and county
 * pickers, and the dict pages for working life, country, education, channel and major.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel;

import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.city.CityBean;
import com.yz.net.bean.user.Student;

/**
 * Callbacks of the student-record screens; InputStudentPersenter forwards each interactor result
 * here unchanged.
 */
public interface InputStudentInfoView {
    /**
     * student may be null, and the basic-info screen then creates a record instead of updating
     * one.
     */
    void getStudentInfoSuccess(Student student);

    void getStudentInfoError(String msg);

    void onSaveSuccess(String msg);

    void onSaveError(String msg);

    void onUpdateSuccess(String msg);

    void onUpdateError(String msg);

    void getProvinceSuccess(PageInfo<CityBean> pageInfo);

    void getCitySuccess(PageInfo<CityBean> pageInfo);

    void getCountySuccess(PageInfo<CityBean> pageInfo);

    void getWorkingLifeSuccess(PageInfo<Dict> pageInfo);

    void getCountrySuccess(PageInfo<Dict> pageInfo);

    void getEducationSuccess(PageInfo<Dict> pageInfo);

    void getChannelCodeSuccess(PageInfo<Dict> pageInfo);

    void getChannelCodeError(String msg);

    void getMajorListSuccess(PageInfo<Dict> pageInfo);

    void getMajorListError(String msg);
}
