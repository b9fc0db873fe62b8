/*
 * Collects device details, storage sizes and network type, sends them to the backend, and keeps
 * the signed-in user's profile and class name in the user preferences. getUserInfo fetches the
 * profile and stores it, then calls getClassInfo, so the class name is saved after the profile.
 * errorSave later reads stored user values such as userId, mobile and className back from those
 * preferences when it builds an exception report. insertLoginLog and errorSave send the same
 * payload shape: a list of label/value objects built from the cached brand and model and from
 * storage statistics that are re-read on each call. No network result is returned to callers.
 */
package com.example.totomohiro.hnstudy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.Nullable;

import com.example.totomohiro.hnstudy.BuildConfig;
import com.yz.base.ContextHolder;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.MyClassBean;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.user.GetUserInfoBean;
import com.yz.net.callback.NetWorkCallBack;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * user 工具类
 */
public class UserUtils {

    /**
     * Keys used in every entry of the "remark" and "detailInfo" arrays; each entry is an object
     * that pairs a label with a value.
     */
    private static final String DETAIL_NAME = "detailName";
    private static final String DETAIL_VALUE = "detailValue";

    /**
     * One StatFs is reused across calls; getStatFs re-reads it before each use, so sizes reflect
     * current storage.
     */
    private static StatFs statFs;
    /**
     * Build fields are constants for the life of the process, so reading them once and caching the
     * result is enough.
     */
    private static String manufacturer;
    private static String model;

    //手机品牌
    public static String getDeviceProduct() {
        if (manufacturer == null) {
            manufacturer = Build.MANUFACTURER;
        }
        return manufacturer;
    }

    //手机型号
    public static String getDeviceModel() {
        if (model == null) {
            model = Build.MODEL;
        }
        return model;
    }

    /**
     * Creates the StatFs on first use; later calls restat the same path, so block counts are
     * current rather than the ones captured at creation.
     */
    private static StatFs getStatFs() {
        if (statFs == null) {
            statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        } else {
            statFs.restat(Environment.getExternalStorageDirectory().getPath());
        }
        return statFs;
    }

    //最大内存
    public static String getMaxMemory() {
        // Total size is block size × block count. Casting the count to long makes the
        // multiplication 64-bit and avoids int overflow: for example, 4096-byte blocks ×
        // 16,000,000 blocks = 65,536,000,000 bytes, which is far above int's maximum of 2^31−1.
        // Formatter then turns the byte count into a readable size string.
        return Formatter.formatFileSize(ContextHolder.applicationContext(), getStatFs().getBlockSize() * (long) getStatFs().getBlockCount());
    }

    //可用内存
    public static String getRemainingMemory() {
        // Same calculation, but with the count of blocks available to the app instead of the
        // total.
        return Formatter.formatFileSize(ContextHolder.applicationContext(), getStatFs().getBlockSize() * (long) getStatFs().getAvailableBlocks());
    }

    /**
     * Returns a fixed label for the active connection: no network, Wi-Fi, or a mobile-network
     * label for every other connection type.
     */
    private static String getNetType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextHolder.applicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        if (networkInfo == null) {
            return "没有网络";
        } else {
            // Any non-Wi-Fi type, Ethernet for example, gets the mobile-network label.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else {
                return "移动网络";
            }
        }
    }

    /**
     * 获取个人信息
     */
    public static void getUserInfo() {
        // The profile request has no query parameters, and the response is handled asynchronously
        // in the callback.
        NetWorkRequest.getInstance()
                .get("https://service.learning.example/haip-auth-server/oapi/user-detail", null,
                        new NetWorkCallBack<GetUserInfoBean>() {
                            @Override
                            public void onSuccess(NetWorkBody<GetUserInfoBean> body) {
                                GetUserInfoBean getUserInfoBeanResultBean = body.getData();
                                if (getUserInfoBeanResultBean != null) {
                                    SharedPreferences user = SpUtil.getUser();
                                    SharedPreferences.Editor edit = user.edit();

                                    // The stored id is compared with the returned one to detect
                                    // whether a different account is now signed in.
                                    String spUserId = user.getString("userId", null);
                                    String userId = getUserInfoBeanResultBean.getUserId();
                                    // If either id is empty or the two differ, the per-user keys
                                    // "lastDay" and "frequency" are cleared so a new account
                                    // doesn't inherit them. For example, stored "42" against
                                    // returned "57" clears both keys, while "42" against "42"
                                    // keeps them.
                                    if (TextUtils.isEmpty(spUserId) || TextUtils.isEmpty(userId) || !spUserId.equals(userId)) {
                                        edit.remove("lastDay")
                                                .remove("frequency")
                                                .apply();
                                    }

                                    // The editor is reused after its first apply; these puts
                                    // overwrite the previous profile values whether or not the
                                    // counters were cleared.
                                    edit.putString("mobile", getUserInfoBeanResultBean.getMobile())
                                            .putString("userId", getUserInfoBeanResultBean.getUserId())
                                            .putString("headPic", getUserInfoBeanResultBean.getHeadPic())
                                            .putString("userName", getUserInfoBeanResultBean.getUsername())
                                            .apply();
                                }

                                // Runs even when data is null, so every successful profile
                                // response is followed by a class lookup.
                                getClassInfo();
                            }

                            @Override
                            public void onError(NetWorkBody<GetUserInfoBean> body) {

                            }
                        });
    }

    /**
     * 获取班级信息
     */
    public static void getClassInfo() {
        // Sends an empty JSON object as the body, so the request carries no filters.
        JSONObject object = new JSONObject();
        NetWorkRequest.getInstance()
                .postJson2000("https://service.learning.example/haip-biz/classes/list", object,
                        new NetWorkCallBack<PageInfo<MyClassBean>>() {
                            @Override
                            public void onSuccess(NetWorkBody<PageInfo<MyClassBean>> body) {
                                PageInfo<MyClassBean> classBeanResultBean = body.getData();
                                if (classBeanResultBean != null) {
                                    List<MyClassBean> content = classBeanResultBean.getContent();
                                    // Only the first class in the page is stored; a missing or
                                    // empty list leaves the previously saved className unchanged.
                                    if (content != null && !content.isEmpty()) {
                                        SpUtil.getUser().edit()
                                                .putString("className", content.get(0).getClassName())
                                                .apply();
                                    }
                                }

                            }

                            @Override
                            public void onError(NetWorkBody<PageInfo<MyClassBean>> body) {

                            }
                        });
    }

    /**
     * 新增登陆日志
     */
    public static void insertLoginLog() {
        // Builds {"terminalType":"Android","remark":[...]} with five label/value entries: brand,
        // model, total storage, free storage and platform.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("terminalType", "Android");
            JSONObject brand = new JSONObject();
            brand.put(DETAIL_NAME, "手机品牌");
            brand.put(DETAIL_VALUE, getDeviceProduct());
            JSONObject deviceModel = new JSONObject();
            deviceModel.put(DETAIL_NAME, "手机型号");
            deviceModel.put(DETAIL_VALUE, getDeviceModel());
            JSONObject maxMemory = new JSONObject();
            maxMemory.put(DETAIL_NAME, "最大内存");
            maxMemory.put(DETAIL_VALUE, getMaxMemory());
            JSONObject remainingMemory = new JSONObject();
            remainingMemory.put(DETAIL_NAME, "可用内存");
            remainingMemory.put(DETAIL_VALUE, getRemainingMemory());
            JSONObject android = new JSONObject();
            android.put(DETAIL_NAME, "操作平台");
            android.put(DETAIL_VALUE, "安卓");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(brand);
            jsonArray.put(deviceModel);
            jsonArray.put(maxMemory);
            jsonArray.put(remainingMemory);
            jsonArray.put(android);
            jsonObject.put("remark", jsonArray);
        } catch (JSONException e) {
            // A failed put is only printed, and the partly built object is still posted below.
            e.printStackTrace();
        }
        // The callback is null, so the response is ignored.
        NetWorkRequest.getInstance()
                .postJson("https://service.learning.example/haip-biz/userLoginLog/insert", jsonObject, null);
    }

    /**
     * 错误保存
     */
    public static void errorSave(int exceptionType, @Nullable String courseName, @Nullable String videoName, String resource, long currentPlayTime) {
        // The outer try catches any runtime failure while gathering data or sending, and only logs
        // it, so reporting an error never throws into the caller.
        try {
            SharedPreferences user = SpUtil.getUser();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("exceptionType", exceptionType);
                // Stored profile values fall back to empty strings when nothing has been saved
                // under those keys.
                jsonObject.put("userId", user.getString("userId", ""));
                jsonObject.put("appId", 1);
                jsonObject.put("studentName", user.getString("name", ""));

                jsonObject.put("phoneNum", user.getString("mobile", ""));

                jsonObject.put("className", user.getString("className", ""));

                JSONObject version = new JSONObject();
                version.put(DETAIL_NAME, "当前版本");
                version.put(DETAIL_VALUE, BuildConfig.VERSION_NAME);
                JSONObject brand = new JSONObject();
                brand.put(DETAIL_NAME, "手机品牌");
                brand.put(DETAIL_VALUE, getDeviceProduct());
                JSONObject deviceModel = new JSONObject();
                deviceModel.put(DETAIL_NAME, "手机型号");
                deviceModel.put(DETAIL_VALUE, getDeviceModel());
                JSONObject maxMemory = new JSONObject();
                maxMemory.put(DETAIL_NAME, "最大内存");
                maxMemory.put(DETAIL_VALUE, getMaxMemory());
                JSONObject remainingMemory = new JSONObject();
                remainingMemory.put(DETAIL_NAME, "可用内存");
                remainingMemory.put(DETAIL_VALUE, getRemainingMemory());
                JSONObject android = new JSONObject();
                android.put(DETAIL_NAME, "操作平台");
                android.put(DETAIL_VALUE, "安卓");
                JSONObject source = new JSONObject();
                source.put(DETAIL_NAME, "异常来源");
                source.put(DETAIL_VALUE, resource);
                JSONObject info = new JSONObject();
                info.put(DETAIL_NAME, "异常信息");
                info.put(DETAIL_VALUE, "前台");
                JSONObject network = new JSONObject();
                network.put(DETAIL_NAME, "网络环境");
                network.put(DETAIL_VALUE, getNetType());

                JSONArray jsonArray = new JSONArray();
                // Optional entries go at the front of the array, and only when supplied, in this
                // order: course name, video name, play time.
                if (courseName != null) {
                    JSONObject cn = new JSONObject();
                    cn.put(DETAIL_NAME, "课程名字");
                    cn.put(DETAIL_VALUE, courseName);
                    jsonArray.put(cn);
                }
                if (videoName != null) {
                    JSONObject vn = new JSONObject();
                    vn.put(DETAIL_NAME, "视频名字");
                    vn.put(DETAIL_VALUE, videoName);
                    jsonArray.put(vn);
                }
                // -9999 means no play time. The two-argument overload always passes it, so its
                // reports leave this entry out; for example, errorSave(type, "player") produces an
                // array that starts with the version entry.
                if (currentPlayTime != -9999) {
                    JSONObject cpt = new JSONObject();
                    cpt.put(DETAIL_NAME, "当前播放时间");
                    cpt.put(DETAIL_VALUE, currentPlayTime);
                    jsonArray.put(cpt);
                }
                // The nine fixed entries always follow in this order, so a report has between nine
                // entries (minimal) and twelve (full).
                jsonArray.put(version);
                jsonArray.put(brand);
                jsonArray.put(deviceModel);
                jsonArray.put(maxMemory);
                jsonArray.put(remainingMemory);
                jsonArray.put(android);
                jsonArray.put(source);
                jsonArray.put(info);
                jsonArray.put(network);
                jsonObject.put("detailInfo", jsonArray);
            } catch (JSONException e) {
                // A failed put is only printed, and the partial object is still sent.
                e.printStackTrace();
            }
            NetWorkRequest.getInstance()
                    .postJson("https://exc.learning.example/platform/exceptionInfo/save", jsonObject, null);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.e("errorSave", "错误" + e);
        }
    }

    /**
     * Shorthand for reports that have no course, video or play time.
     */
    public static void errorSave(int exceptionType, String errorResource) {
        errorSave(exceptionType, null, null, errorResource, -9999L);
    }
}
