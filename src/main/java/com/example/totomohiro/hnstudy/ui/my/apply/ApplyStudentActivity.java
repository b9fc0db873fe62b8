/*
 * Shows the student-application hub, where each tap opens one input screen. All entries except
 * personal information and the declaration open only after the loaded student record has an ID
 * card number. onResume asks ApplyStudentPresenter for the record, and getStudentInfoSuccess or
 * getStudentInfoError then sets ifEntry and studentId, which onClick reads. Because the load runs
 * on every resume, coming back from a sub-screen refreshes the gate. When the record has an ID
 * card but no declarant, a DeclareAgreementDialog opens with studentId and the two image names
 * that onActivityResult may have set.
 */
package com.example.totomohiro.hnstudy.ui.my.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.my.apply.declare.IDeclareActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.educationModel.InputEducationInfoActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.honorInfoModel.InputHonorInfoActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.lanInfoModel.InputLanguageInfoActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel.InputPersonalInfoActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel.InputPersonalOtherInfoActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.trainingCertModel.InputTrainingCertInfoActivity;
import com.example.totomohiro.hnstudy.ui.my.apply.workInfoModel.InputWorkInfoActivity;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.base.util.click.AntiShake;
import com.yz.net.bean.user.Student;

public class ApplyStudentActivity extends BaseMVPActivity<ApplyStudentContract.View, ApplyStudentPresenter> implements ApplyStudentContract.View, View.OnClickListener {

    /**
     * True once a loaded record has a non-empty ID card, and false after a record without one or
     * after a load error. A null record leaves it unchanged.
     */
    private boolean ifEntry = false;
    /**
     * Record id as text, passed as the "studentId" extra to the sub-screens and to the dialog; it
     * stays empty until the first successful load.
     */
    private String studentId = "";
    /**
     * Filled only by a result with request code 100 or 300 (the agreement dialog's two fields)
     * and result code 200; otherwise the agreement dialog gets empty strings.
     */
    private String nameImg = "";
    private String nameEnImg = "";

    @Override
    protected String setTitle() {
        return getString(R.string.student_information);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_student;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.tv_personal_information).setOnClickListener(this);
        findViewById(R.id.tv_other_information_optional).setOnClickListener(this);
        findViewById(R.id.tv_graphic_data_optional).setOnClickListener(this);
        findViewById(R.id.tv_educational_background_optional).setOnClickListener(this);
        findViewById(R.id.tv_work_experience_optional).setOnClickListener(this);
        findViewById(R.id.tv_foreign_language_proficiency_optional).setOnClickListener(this);
        findViewById(R.id.tv_honors_won_optional).setOnClickListener(this);
        findViewById(R.id.tv_training_certification_optional).setOnClickListener(this);
        findViewById(R.id.tv_i_declare).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from any sub-screen, so ifEntry reflects data
        // just saved there.
        if (mPresenter != null) {
            mPresenter.getStudentInfo();
        }
    }


    @Override
    public void onClick(View v) {
        // A click that AntiShake.check flags is dropped before any screen opens.
        if (AntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_personal_information) {
            startActivity(InputPersonalInfoActivity.class);
        } else if (id == R.id.tv_other_information_optional) {
            if (ifEntry){
                startActivity(InputPersonalOtherInfoActivity.class);
            }else {
                ToastUtil.show("请先填写基本信息");
            }
        } else if (id == R.id.tv_graphic_data_optional) {
            if (ifEntry){
                startActivity(InputImageInfoActivity.class);
            }else {
                ToastUtil.show("请先填写基本信息");
            }
        } else if (id == R.id.tv_educational_background_optional) {
            if (ifEntry){
                Bundle bundle = new Bundle();
                bundle.putString("studentId",studentId);
                startActivity(bundle,InputEducationInfoActivity.class);
            }else {
                ToastUtil.show("请先填写基本信息");
            }

        } else if (id == R.id.tv_work_experience_optional) {
            if (ifEntry){
                Bundle bundle = new Bundle();
                bundle.putString("studentId",studentId);
                startActivity(bundle,InputWorkInfoActivity.class);
            }else {
                ToastUtil.show("请先填写基本信息");
            }
        } else if (id == R.id.tv_foreign_language_proficiency_optional) {
            if (ifEntry){
                Bundle bundle = new Bundle();
                bundle.putString("studentId",studentId);
                startActivity(bundle,InputLanguageInfoActivity.class);
            }else {
                ToastUtil.show("请先填写基本信息");
            }
        } else if (id == R.id.tv_honors_won_optional) {
            if (ifEntry){
                Bundle bundle = new Bundle();
                bundle.putString("studentId",studentId);
                startActivity(bundle,InputHonorInfoActivity.class);
            }else {
                ToastUtil.show("请先填写基本信息");
            }
        } else if (id == R.id.tv_training_certification_optional) {
            if (ifEntry){
                Bundle bundle = new Bundle();
                bundle.putString("studentId",studentId);
                startActivity(bundle,InputTrainingCertInfoActivity.class);
            }else {
                ToastUtil.show("请先填写基本信息");
            }
        } else if (id == R.id.tv_i_declare) {
            Bundle bundle = new Bundle();
            bundle.putString("studentId",studentId);
            startActivity(bundle, IDeclareActivity.class);
        }
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    public void getStudentInfoSuccess(Student student) {
        // A null record changes neither studentId nor ifEntry.
        if (student != null) {
            studentId = String.valueOf(student.getStudentId());
            if (!TextUtils.isEmpty(student.getIdCard())){
                ifEntry = true;
                // Since this runs after every resume, the dialog opens again each time the record
                // still has an ID card and no declarant.
                if (TextUtils.isEmpty(student.getDeclarant())){
                    new DeclareAgreementDialog(activity,nameImg,nameEnImg,studentId).show();
                }
            }else{
                ifEntry = false;
            }
        }
    }

    @Override
    public void getStudentInfoError(String msg) {
        // A failed load closes the gate again, so the optional sections show the toast until a
        // later load succeeds.
        ifEntry = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 100 || requestCode == 300) && resultCode == 200) {
            if (data != null) {
                nameImg = data.getStringExtra("nameImg");
                KLog.d("nameImg="+nameImg);
                // The extra is one comma-joined string: for "a.png,b.png", nameImg becomes "a.png"
                // and nameEnImg becomes "b.png". Anything after a second comma is ignored.
                String [] names = nameImg.split(",");
                nameImg = names[0];
                nameEnImg = names[1];
            }
        }
    }
}
