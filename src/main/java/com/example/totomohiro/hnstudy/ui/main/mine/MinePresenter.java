/*
 * Backs the "mine" screen: each public method sends one asynchronous request through the shared
 * NetWorkRequest instance and passes the result to mView. Some results are not shown at all and
 * are written to shared preferences instead: the agent logo and name, and the contact teacher.
 * Requests for unread count and binding status depend on SpUtil.isSign(), so a signed-out user
 * gets a zero count and no binding check. Changing the avatar is a chain of calls: upload the
 * file, send the returned URL to the modify-user call, then refresh the stored user through
 * UserUtils.
 */
package com.example.totomohiro.hnstudy.ui.main.mine;

import android.text.TextUtils;

import com.example.totomohiro.hnstudy.utils.UserUtils;
import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.Dict;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.study.AchievementInfoBean;
import com.yz.net.bean.study.signin.GetSignInStatusBean;
import com.yz.net.bean.user.Dept;
import com.yz.net.bean.user.GetUserInfoBean;
import com.yz.net.bean.user.Student;
import com.yz.net.callback.NetWorkCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MinePresenter extends BasePresenterImpl<MineContract.View> implements MineContract.Presenter {


    /**
     * Loads the account's user details and passes the data object to the view on success, or the
     * server message on error.
     */
    @Override
    public void getInfo() {
        NetWorkRequest.getInstance().get("https://service.example/haip-auth-server/oapi/user-detail", null, new NetWorkCallBack<GetUserInfoBean>() {
            @Override
            public void onSuccess(NetWorkBody<GetUserInfoBean> bean) {
                // Callbacks run after the request returns, and by then the view may be detached.
                // The null check keeps a late response from reaching a view that is gone, and the
                // same guard is used throughout this class.
                if (mView != null) {
                    mView.getInfoSuccess(bean.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<GetUserInfoBean> bean) {
                if (mView != null) {
                    mView.getInfoError(bean.getMessage());
                }
            }
        });
    }

    @Override
    public void getUnReadNumber() {
        // A signed-out user gets "0" straight away, with no request, so the badge still receives a
        // value.
        if (!SpUtil.isSign()) {
            if (null != mView) {
                mView.getUnReadMsgNumber("0");
            }
            return;
        }
        NetWorkRequest.getInstance().get("https://service.example/haip-biz//notice/getUnReadNumber", null, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> bean) {
                String data = bean.getData();
                // A null or empty payload becomes "0", so the view always gets a count string. For
                // example, data "" is sent on as "0", and data "3" is sent unchanged.
                if (TextUtils.isEmpty(data)) {
                    data = "0";
                }
                if (null != mView) {
                    mView.getUnReadMsgNumber(data);
                }
            }

            @Override
            public void onError(NetWorkBody<String> bean) {
                // A failed request also reports "0", which clears the badge instead of leaving an
                // old count on screen.
                if (null != mView) {
                    mView.getUnReadMsgNumber("0");
                }
            }
        });
    }

    @Override
    public void isBind() {
        // Only runs when signed in. Success and error both pass the whole response body to the
        // same view method, so the view must read the code or message to tell them apart.
        if (SpUtil.isSign()) {
            // getTeacherInfo is called right after this request is queued, not after it completes,
            // so the two responses can arrive in either order.
            NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/user-student/is-bind", new JSONObject(), new NetWorkCallBack<String>() {
                @Override
                public void onSuccess(NetWorkBody<String> bean) {
                    if (mView != null) {
                        mView.isBind(bean);
                    }
                }

                @Override
                public void onError(NetWorkBody<String> bean) {
                    if (mView != null) {
                        mView.isBind(bean);
                    }
                }
            });
            //获取最新的教师信息
            getTeacherInfo();
        }
    }

    /**
     * Fetches the student record bound to the account. The view receives the Student data on
     * success, or the message on error.
     */
    @Override
    public void getInfoBind() {
        NetWorkRequest.getInstance().get("https://service.example/haip-biz/student/info", new HashMap<>(), new NetWorkCallBack<Student>() {
            @Override
            public void onSuccess(NetWorkBody<Student> bean) {
                if (null != mView) {
                    mView.getInfoBindSuccess(bean.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<Student> bean) {
                if (null != mView) {
                    mView.getInfoBindError(bean.getMessage());
                }
            }
        });
    }

    /**
     * channelCode is added to the query string exactly as passed.
     */
    @Override
    public void getAgentInfo(String channelCode) {
        NetWorkRequest.getInstance().postJson("https://service.example/haip-auth-server/dept/agentInfo?channelCode=" + channelCode, new JSONObject(), new NetWorkCallBack<Dept>() {
            @Override
            public void onSuccess(NetWorkBody<Dept> bean) {
                Dept data = bean.getData();
                // The agent result is only saved to the "agent" preferences under "logo" and
                // "name". A null payload leaves earlier values in place, and an error is only
                // logged.
                if (null != data) {
                    SpUtil.getEditor("agent")
                            .putString("logo", data.getLogo())
                            .putString("name", data.getName())
                            .apply();
                }
            }

            @Override
            public void onError(NetWorkBody<Dept> bean) {
                KLog.e(bean.getMessage());
            }
        });
    }

    /**
     * Loads the achievement summary and passes the data or the error message to the view.
     */
    @Override
    public void getAchievementInfo() {
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/app/achievement/info", new JSONObject(), new NetWorkCallBack<AchievementInfoBean>() {
            @Override
            public void onSuccess(NetWorkBody<AchievementInfoBean> bean) {
                if (null != mView) {
                    mView.getAchievementInfoSuccess(bean.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<AchievementInfoBean> bean) {
                if (null != mView) {
                    mView.getAchievementInfoError(bean.getMessage());
                }
            }
        });
    }

    /**
     * Loads today's sign-in state. The view is told only on success, and an error leaves it
     * unchanged.
     */
    @Override
    public void getSignInStatus() {
        NetWorkRequest.getInstance().get("https://service.example/haip-biz/sign/info", null, new NetWorkCallBack<GetSignInStatusBean>() {
            @Override
            public void onSuccess(NetWorkBody<GetSignInStatusBean> bean) {
                if (null != mView) {
                    mView.getSignStatusSuccess(bean.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<GetSignInStatusBean> bean) {
            }
        });
    }

    @Override
    public void uploadImg(String filePath) {
        // Step one of the avatar change. The URL returned by the upload is passed on to
        // modifyUserInfo.
        NetWorkRequest.getInstance().upload("http://upload.example/upload", new File(filePath), new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> bean) {
                // The request body carries the new head URL plus the stored mobile number, which
                // is used as both "mobile" and "account". If no mobile is stored, both are "".
                JSONObject headObject = new JSONObject();
                String headUrl = null;
                try {
                    headUrl = bean.getData();
                    headObject.put("headPic", headUrl);
                    String mobile = SpUtil.getUser().getString("mobile", "");
                    headObject.put("mobile", mobile);
                    headObject.put("account", mobile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                modifyUserInfo(headObject, headUrl);
            }


            @Override
            public void onError(NetWorkBody<String> bean) {
                KLog.e("upImage", bean.getMessage());
            }
        });

    }

    /**
     * Sends the sign-in with no parameters. The view learns only whether it succeeded, without the
     * response body.
     */
    @Override
    public void signIn() {
        NetWorkRequest.getInstance().postMap("https://service.example/haip-biz/sign/signin", null, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> bean) {
                if (null != mView) {
                    mView.signInSuccess();
                }
            }

            @Override
            public void onError(NetWorkBody<String> bean) {
                if (null != mView) {
                    mView.signInError();
                }
            }
        });
    }

    /**
     * 提交修改后的用户信息（头像等）
     *
     * @param headObject
     * @param head
     */
    private void modifyUserInfo(JSONObject headObject, String head) {
        //更新服务器数据
        NetWorkRequest.getInstance().postJson("https://service.example/haip-auth-server/oapi/modify-user", headObject, new NetWorkCallBack<String>() {
            // On success the view gets the response and the new head URL, and the stored user info
            // is refreshed. The success toast shows even when no view is attached.
            @Override
            public void onSuccess(NetWorkBody<String> bean) {
                if (null != mView) {
                    mView.modifyUserInfoSuccess(bean, head);
                }
                //获取用户新信息
                UserUtils.getUserInfo();
                ToastUtil.show("修改成功");
            }

            @Override
            public void onError(NetWorkBody<String> bean) {
                ToastUtil.show("修改失败");
            }
        });
    }

    /**
     * Looks up the "contact_teacher" dictionary and keeps only the first entry's value, stored
     * under "teacher" in the user preferences. Null or empty content and errors leave the saved
     * value unchanged.
     */
    private void getTeacherInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dictType", "contact_teacher");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/dict/list", jsonObject, new NetWorkCallBack<PageInfo<Dict>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Dict>> bean) {
                PageInfo<Dict> data = bean.getData();
                if (null != data) {
                    List<Dict> content = data.getContent();
                    if (null != content && !content.isEmpty()) {
                        Dict dict = content.get(0);
                        SpUtil.getUser().edit().putString("teacher", dict.getValue()).apply();
                    }
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Dict>> bean) {

            }
        });
    }
}
