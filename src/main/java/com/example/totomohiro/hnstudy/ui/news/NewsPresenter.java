/*
 * Presenter that loads CMS content for the news view. It makes two paged list requests, posted as
 * JSON to the same list endpoint, and one detail request sent as a GET query. Each request runs
 * asynchronously through the shared NetWorkRequest singleton and passes its result to the attached
 * view. It checks mView first, so a reply that arrives after the view is detached is dropped. Both
 * list methods report through the same pair of view callbacks, so the callback alone does not say
 * which list came back.
 */
package com.example.totomohiro.hnstudy.ui.news;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.cms.Cms;
import com.yz.net.callback.NetWorkCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPresenter extends BasePresenterImpl<NewsContract.View> implements NewsContract.Presenter {

    /**
     * 获取推荐学习
     */
    @Override
    public void getRelatedSuggestionNews() {
        // Asks for a fixed first page of five items, filtered by several type and category codes.
        // No page number is taken from the caller, so this list never pages.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 5);
            jsonObject.put("cmsType", "3,4,6");
            jsonObject.put("cmsCategory", "1,2,3,4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply's data is parsed as a PageInfo of Cms and handed to the view unchanged,
        // including when it is null.
        NetWorkRequest.getInstance().postJson2000("https://service.campus.example/haip-biz/cms/list", jsonObject, new NetWorkCallBack<PageInfo<Cms>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Cms>> data) {
                if (mView != null) {
                    mView.getNewsListSuccess(data.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Cms>> data) {
                if (mView != null) {
                    mView.getNewsListError(data.getMessage());
                }
            }
        });
    }

    /**
     * 获取咨询列表
     *
     * @param pageNum 页码
     */
    @Override
    public void getNewsList(int pageNum) {
        // Unlike the suggestion list, the caller chooses the page, e.g. pageNum 1 for the first
        // page. Pages hold 15 items, and only category "2" is requested.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", 15);
            jsonObject.put("cmsCategory", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson2000("https://service.campus.example/haip-biz/cms/list", jsonObject, new NetWorkCallBack<PageInfo<Cms>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Cms>> data) {
                if (mView != null) {
                    mView.getNewsListSuccess(data.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Cms>> data) {
                if (mView != null) {
                    mView.getNewsListError(data.getMessage());
                }
            }
        });
    }

    /**
     * 获取资讯详情
     *
     * @param cmsId 资讯ID
     */
    @Override
    public void getNewsDetails(int cmsId) {
        Map<String, String> param = new HashMap<>();
        // The id travels as a string query parameter, e.g. cmsId 42 is sent as "42".
        param.put("cmsId", "" + cmsId);
        NetWorkRequest.getInstance().get("https://service.campus.example/haip-biz/cms/info", param, new NetWorkCallBack<Cms>() {
            @Override
            public void onSuccess(NetWorkBody<Cms> data) {
                if (mView != null) {
                    mView.getNewsDetailsSuccess(data.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<Cms> data) {
                if (mView != null) {
                    mView.getNewsDetailsError(data.getMessage());
                }
            }
        });
    }
}
