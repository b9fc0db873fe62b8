/*
 * Drives the class-binding screen: it loads the major list for a picker and binds a student by
 * name, ID card and major. Binding starts with postJson2000, whose success callback branches on
 * the response code. The success code binds at once and closes the activity. Code 2000 asks the
 * user to confirm the details, then creates the student record and repeats the bind. One
 * JSONObject is reused by all three requests in that chain, so it must not change while they run.
 * View updates go through mView and are skipped when it is null.
 */
package com.example.totomohiro.hnstudy.ui.my.bindingclass;

import androidx.appcompat.app.AppCompatActivity;

import com.yz.base.dialog.WarnDialog;
import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.Dict;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.callback.NetWorkCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BinDingClassPresenter extends BasePresenterImpl<BinDingClassContract.View> implements BinDingClassContract.Presenter {


    @Override
    public void getMajorList() {
        // Dictionary query for entries of type temp_major_type, page 1. A JSONException here is
        // only logged, so the request still goes out with whatever fields were already set.
        JSONObject object=new JSONObject();
        try {
            object.put("pageNum",1);
            object.put("dictType","temp_major_type");
            object.put("pageSize",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://api.campus.example/haip-biz/dict/list", object, new NetWorkCallBack<PageInfo<Dict>>()
        {

            @Override
            public void onSuccess(NetWorkBody<PageInfo<Dict>> body) {
                PageInfo<Dict> pageInfo = body.getData();
                if (pageInfo != null) {
                    List<Dict> list = pageInfo.getContent();
                    // A missing or empty list, or a detached view, leaves the view untouched. No
                    // empty state is reported in that case.
                    if (list != null && !list.isEmpty() && mView != null) {
                        mView.getMajorList(list);
                    }
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Dict>> body) {
                ToastUtil.show(body.getMessage());
            }
        });
    }

    @Override
    public void bindClass(AppCompatActivity activity, String studentName, String idCard, String tempMajor) {
        // studentNo and mobile are sent as empty strings; only the three arguments carry the
        // user's input.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("studentNo", "");
            jsonObject.put("mobile", "");
            jsonObject.put("idCard", idCard);
            jsonObject.put("studentName", studentName);
            jsonObject.put("tempMajor", tempMajor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson2000("https://api.campus.example/haip-biz/user-student/bind", jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                int code=body.getCode();
                // On the success code the server's message is shown and the activity is finished
                // directly, without calling mView.bindSuccess.
                if (code==NetWorkRequest.SUCCESS_CODE){
                    ToastUtil.show(body.getMessage());
                    activity.finish();
                }else if (code==2000){
                    new WarnDialog(activity,"请确认输入的信息:\n姓名："+studentName+"\n身份证号："+idCard+"\n专业："+tempMajor)
                            .rightText("确认", () -> {
                                NetWorkRequest.getInstance().postJson2000("https://api.campus.example/haip-biz/student/insert", jsonObject, new NetWorkCallBack<String>() {

                                    @Override
                                    public void onSuccess(NetWorkBody<String> body) {
                                        // The insert also uses postJson2000, so a non-success code
                                        // lands in onSuccess and is shown as a toast in the else
                                        // branch.
                                        if (body.getCode()==NetWorkRequest.SUCCESS_CODE){
                                            // The second bind uses plain postJson with the same
                                            // body. Only this call's success reaches
                                            // mView.bindSuccess; its failure is logged and
                                            // toasted.
                                            NetWorkRequest.getInstance().postJson("https://api.campus.example/haip-biz/user-student/bind", jsonObject, new NetWorkCallBack<String>() {

                                                @Override
                                                public void onSuccess(NetWorkBody<String> body) {
                                                    if (mView != null) {
                                                        mView.bindSuccess();
                                                    }
                                                }

                                                @Override
                                                public void onError(NetWorkBody<String> body) {
                                                    String errorMsg = body.getMessage();
                                                    KLog.e("绑定失败" + errorMsg);
                                                    ToastUtil.show(errorMsg);
                                                }
                                            });
                                        }else ToastUtil.show(body.getMessage());
                                    }

                                    @Override
                                    public void onError(NetWorkBody<String> body) {
                                        ToastUtil.show(body.getMessage());
                                    }
                                });
                            }).leftText("重填",null).show();
                }else {ToastUtil.show(body.getMessage());}
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                ToastUtil.show(body.getMessage());
            }
        });
    }
}
