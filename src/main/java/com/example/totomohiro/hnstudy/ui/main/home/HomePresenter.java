/*
 * Loads each home-screen section over the network and hands the result to the attached view. Every
 * request method builds its body and sends it through the shared NetWorkRequest singleton, then
 * passes the decoded data or the error message to a matching success or error method on mView.
 * Each callback checks mView for null first, so a response that arrives with no view is dropped.
 * Ad clicks and exposures are sent with no callback. The only state kept between calls is the
 * cached user preferences and the day of year taken at construction, which adExposure uses to
 * report an exposure at most once per day.
 */
package com.example.totomohiro.hnstudy.ui.main.home;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.SpUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.cms.Cms;
import com.yz.net.bean.course.Course;
import com.yz.net.bean.course.lecture.Lecture;
import com.yz.net.bean.main.home.AdListBean;
import com.yz.net.bean.main.home.HomePageInfoBean;
import com.yz.net.bean.main.home.HomeShopBannerBean;
import com.yz.net.callback.NetWorkCallBack;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenterImpl<HomeContract.View> implements HomeContract.Presenter {
    /**
     * User preferences, loaded by adExposure on its first signed-in call and reused after that.
     */
    private SharedPreferences mUser;
    /**
     * Day of the year (1 to 366), fixed when the presenter is constructed; adExposure compares it
     * with the stored lastDay.
     */
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);


    @Override
    public void getHomePageInfo() {
        // Posts an empty JSON body and passes the whole home-page bean to the view unchanged.
        NetWorkRequest.getInstance().postJson("https://service.studyhub.example/haip-biz/app/index/info", new JSONObject(), new NetWorkCallBack<HomePageInfoBean>() {
            @Override
            public void onSuccess(NetWorkBody<HomePageInfoBean> body) {
                if (mView != null) {
                    mView.onGetHomeInfoSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<HomePageInfoBean> body) {
                if (mView != null) {
                    mView.onGetHomeInfoError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void addAdClicks(long adId) {
        Map<String, String> map = new HashMap<>();
        // The id is sent as text, so 42 becomes "42".
        map.put("adId", "" + adId);
        // A null callback means neither success nor failure reaches the view.
        NetWorkRequest.getInstance().postMap("https://service.studyhub.example/haip-biz/ad/addClicks", map, null);
    }

    @Override
    public void getNewsList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Requests only the first page with three items per page; this method never asks for
            // later pages.
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 3);
            jsonObject.put("cmsCategory", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.studyhub.example/haip-biz/cms/list", jsonObject, new NetWorkCallBack<PageInfo<Cms>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Cms>> body) {
                if (mView != null) {
                    mView.onGetNewsListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Cms>> body) {
                if (mView != null) {
                    mView.onGetNewsListError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void getShopBanner() {
        // A GET with no parameters against the shop service, not the main service used by the
        // other requests.
        NetWorkRequest.getInstance().get("https://api.shop.studyhub.example/api/front/index/banners", null, new NetWorkCallBack<List<HomeShopBannerBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<HomeShopBannerBean>> body) {
                if (mView != null) {
                    mView.onGetShopBannerSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<HomeShopBannerBean>> body) {
                if (mView != null) {
                    mView.onGetShopBannerError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void getVideoLectureList() {
        // Signed-out users get no request. The error callback is called directly with a fixed
        // not-signed-in message, so the view handles both cases through the same error path.
        if (SpUtil.isSign()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pageNum", 1);
                // First page of four lectures.
                jsonObject.put("pageSize", 4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetWorkRequest.getInstance().postJson("https://service.studyhub.example/haip-biz/videoLecture/list", jsonObject, new NetWorkCallBack<PageInfo<Lecture>>() {
                @Override
                public void onSuccess(NetWorkBody<PageInfo<Lecture>> body) {
                    if (mView != null) {
                        mView.onGetVideoLectureListSuccess(body.getData());
                    }
                }

                @Override
                public void onError(NetWorkBody<PageInfo<Lecture>> body) {
                    if (mView != null) {
                        mView.onGetVideoLectureListError(body.getMessage());
                    }
                }
            });
        } else {
            if (mView != null)
                mView.onGetVideoLectureListError("未登录，请先登录");
        }
    }

    @Override
    public void adExposure() {
        // Does nothing unless the user is signed in and a non-empty userId is stored.
        if (SpUtil.isSign()) {
            if (mUser == null) {
                mUser = SpUtil.getUser();
            }
            String userId = mUser.getString("userId", null);
            if (!TextUtils.isEmpty(userId)) {
                SharedPreferences.Editor edit = mUser.edit();
                // Both values default to 0 when never stored. DAY_OF_YEAR is never 0, so the first
                // call is always treated as a new day.
                int frequency = mUser.getInt("frequency", 0);
                int lastDay = mUser.getInt("lastDay", 0);
                // Example: with stored lastDay 40 and today 41, lastDay becomes 41, frequency
                // becomes 1 and one exposure is posted. Later calls on day 41 raise frequency to
                // 2, then 3, and send nothing.
                if (today != lastDay) {
//                    新的一天
                    edit.putInt("lastDay", today).putInt("frequency", 1).apply();
                    //曝光
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("distinct_id", userId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The stored day is updated before this post is sent. A failed post is
                    // therefore not retried on the same day.
                    NetWorkRequest.getInstance().postJson("https://crm-api.partner.example/custom/dynamic/v1/crm/dynamicSave?schemaName=海纳易学广告曝光", jsonObject, null);
                } else {
//                    同一天
                    if (frequency < 3) {
                        // Writing lastDay back unchanged leaves it as it was. Once frequency
                        // reaches 3 the write is skipped, so 3 is its ceiling.
                        edit.putInt("lastDay", lastDay).putInt("frequency", frequency + 1).apply();
                    }
                }
            }

        }

    }

    @Override
    public void getAdList() {
        // Empty body, as in getHomePageInfo; the ad list goes straight to the view.
        NetWorkRequest.getInstance().postJson("https://service.studyhub.example/haip-biz/ad/getAdList", new JSONObject(), new NetWorkCallBack<List<AdListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<AdListBean>> body) {
                if (mView != null) {
                    mView.onGetAdListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<AdListBean>> body) {
                if (mView != null) {
                    mView.onGetAdListError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void getMyCourseList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 3);
            // First page of three of the user's courses, with courseSourse fixed at 0.
            jsonObject.put("courseSourse", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson("https://service.studyhub.example/haip-biz/mycourse/list", jsonObject, new NetWorkCallBack<PageInfo<Course>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Course>> body) {
                if (mView != null) {
                    mView.onGetMyCourseListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Course>> body) {
                if (mView != null) {
                    mView.onGetMyCourseListError(body.getMessage());
                }
            }
        });
    }
}
