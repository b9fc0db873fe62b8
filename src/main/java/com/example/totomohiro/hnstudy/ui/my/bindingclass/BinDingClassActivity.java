/*
 * Collects a student name, an ID card number and a major, and asks the presenter to bind the
 * account to them. initData asks the presenter for the majors, which arrive in getMajorList and
 * fill majorList. Tapping the major field lists those majors in a bottom dialog and writes the
 * chosen text into the field. The bind button checks the three fields in order, calls bindClass
 * once all are filled, and bindSuccess closes the screen.
 */
package com.example.totomohiro.hnstudy.ui.my.bindingclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.yz.base.dialog.BottomDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.Dict;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the signed-in user to a student record: name, ID card and a major from the
 * temp_major_type dictionary. Opened after login or registration while the user is not bound.
 */
public class BinDingClassActivity extends BaseMVPActivity<BinDingClassContract.View, BinDingClassPresenter> implements BinDingClassContract.View, View.OnClickListener {

    private EditText mEtStudentName;
    private EditText mEtIdCard;
    private TextView mTvMajor;
    /**
     * Refilled by getMajorList and empty until then, so the dialog opens with no rows if the
     * majors have not arrived yet.
     */
    private final List<Dict> majorList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_class;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.binding_class);
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtStudentName = findViewById(R.id.et_student_name);
        mEtIdCard = findViewById(R.id.et_id_card);
        mTvMajor = findViewById(R.id.tv_major);
        mTvMajor.setOnClickListener(this);
        findViewById(R.id.bt_binding).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.getMajorList();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_major) {
            List<String> names = new ArrayList<>();
            for (Dict dict : majorList) {
                // The dialog shows each Dict's toString(), and that same text is written into
                // mTvMajor and later sent to bindClass as the major.
                names.add(dict.toString());
            }
            // names is rebuilt on every tap, so the dialog always matches majorList as it is at
            // that moment.
            new BottomDialog(activity, names, position -> mTvMajor.setText(names.get(position))).show();
        } else if (id == R.id.bt_binding) {
            String name = BaseUtil.getText(mEtStudentName);
            String idCard = BaseUtil.getText(mEtIdCard);
            String major = BaseUtil.getText(mTvMajor);
            // An empty field shows its own hint.
            if (name.isEmpty()) {
                ToastUtil.show(BaseUtil.getHint(mEtStudentName));
            } else if (idCard.isEmpty()) {
                ToastUtil.show(BaseUtil.getHint(mEtIdCard));
            } else if (major.isEmpty()) {
                ToastUtil.show(BaseUtil.getHint(mTvMajor));
            } else if (mPresenter != null) {
                mPresenter.bindClass(activity, name, idCard, major);
            }
        }
    }

    @Override
    public void getMajorList(List<Dict> list) {
        majorList.clear();
        majorList.addAll(list);
    }

    @Override
    public void bindSuccess() {
        finish();
    }
}
