/*
 * Shows a list of course sessions the user can sign in to, sign out of or ask leave for. It works
 * through SignInPersenter, which relays network results back to the SignInView callbacks here.
 * initView builds the adapter over listData. initData creates the presenter, then asks for page
 * "1" with size "1000" and for the leave reasons. Each successful sign-in, sign-out or leave
 * reloads that same page, so the rows show the new state. listExcuseData keeps the fetched reasons
 * for the leave popup.
 */
package com.example.totomohiro.hnstudy.ui.my.signin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.signin.SigninListAdapter;
import com.example.totomohiro.hnstudy.utils.PopupUtils;
import com.yz.base.BaseActivity;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.Dict;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.SignInListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 电子考勤界面
 */
public class SignInActivity extends BaseActivity implements SignInView, SigninListAdapter.OnSelectListener {

    /**
     * Created in initData. The row listeners and the reload after each action all go through it.
     */
    private SignInPersenter signInPersenter;

    private SigninListAdapter signinListAdapter;

    /**
     * The adapter is built with this same list. Responses only clear and refill it, then notify
     * the adapter.
     */
    private final List<SignInListBean> listData = new ArrayList<>();

    /**
     * Filled only by leaveExcuse. If the reasons request fails, the interactor shows a toast and
     * never calls back, so this stays empty.
     */
    private final List<Dict> listExcuseData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected String setTitle() {
        // The top bar title is set directly on tv_top_bar_title in initView instead.
        return null;
    }

    @Override
    protected void initView(Bundle bundle) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener((v -> {
            finish();
        }));
        TextView title = findViewById(R.id.tv_top_bar_title);
        title.setText("签到信息");

        RecyclerView recyclerView = findViewById(R.id.recyclerSignIn);
        signinListAdapter = new SigninListAdapter(activity, listData);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(signinListAdapter);
        signinListAdapter.setOnSelectListener(this);
    }

    @Override
    protected void initData() {
        signInPersenter = new SignInPersenter(this, new SignInInteractor());
        // Both requests share one try block, so if the course request throws, the leave reasons
        // are never requested.
        try {
            signInPersenter.getCurriculumData("1", "1000");
            signInPersenter.getLeave();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCurriculumSuccess(PageInfo<SignInListBean> data) {
        // Clearing first means a null response or an empty content list ends with an empty list
        // and the "no data" toast. It also calls the adapter without a null check, so initView
        // must have created it.
        listData.clear();
        if (data != null) {
            List<SignInListBean> listBeans = data.getContent();
            if (listBeans != null && !listBeans.isEmpty()) {
                listData.addAll(listBeans);
            }
        }
        if (listData.isEmpty()) {
            ToastUtil.show(getString(R.string.signDataNull));
        }
        signinListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCurriculumError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void signInSuccess() {
        ToastUtil.show("签到成功");
        // Reloads the same page, "1" with size "1000", the same way signBackSuccess and
        // leaveSuccess do.
        try {
            signInPersenter.getCurriculumData("1", "1000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signInError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void signBackSuccess() {
        ToastUtil.show("签退成功");
        try {
            signInPersenter.getCurriculumData("1", "1000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signBackError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void leaveSuccess() {
        ToastUtil.show("请假成功");
        try {
            signInPersenter.getCurriculumData("1", "1000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void leaveError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void leaveExcuse(PageInfo<Dict> data) {
        // A null response or empty content empties the reasons the popup will offer.
        listExcuseData.clear();
        if (data != null) {
            List<Dict> dictList = data.getContent();
            if (dictList != null && !dictList.isEmpty()) {
                listExcuseData.addAll(dictList);
            }
        }
    }

    @Override
    public void signInListener(View v, int pos) {
        try {
            // pos indexes listData directly. The id is turned into a String by concatenation,
            // because the presenter takes String ids.
            signInPersenter.signIn(listData.get(pos).getCoursePlanId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signBackListener(View v, int pos) {
        try {
            signInPersenter.signBack(listData.get(pos).getCoursePlanId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void leaveListener(View v, int pos) {
        // Unlike sign-in and sign-out, this passes the int id and the presenter on to the popup
        // instead of calling the presenter here.
        PopupUtils.askLeave(activity, listExcuseData, signInPersenter, listData.get(pos).getCoursePlanId());
    }

    @Override
    public void itemClickListener(View view, int pos) {

    }
}
