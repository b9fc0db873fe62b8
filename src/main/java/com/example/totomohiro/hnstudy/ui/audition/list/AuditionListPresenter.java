/*
 * Posts a request for one page of trial courses, 20 rows a page with lineType "3", and passes the
 * page to the attached view, or on error the message to the view and to a toast.
 */
package com.example.totomohiro.hnstudy.ui.audition.list;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.online.VideoOnlineTrial;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditionListPresenter extends BasePresenterImpl<AuditionListContract.View> implements AuditionListContract.Presenter {
    @Override
    public void getAuditionList(int pageNum) {
        JSONObject object = new JSONObject();
        try {
            // pageNum comes from the caller, which in the list screen starts at 1, adds one per
            // load more and resets to 1 on refresh.
            object.put("pageNum", pageNum);
            object.put("pageSize", 20);
            object.put("lineType", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson("https://service.study-platform.example/haip-biz/videoOnlineTrial/list", object, new NetWorkCallBack<PageInfo<VideoOnlineTrial>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<VideoOnlineTrial>> body) {
                if (mView != null) {
                    mView.getAuditionListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<VideoOnlineTrial>> body) {
                String errorMsg = body.getMessage();
                if (mView != null) {
                    mView.getAuditionListError(body.getMessage());
                }
                // The toast does not depend on mView, so it still shows when the view is gone.
                ToastUtil.show(errorMsg);
            }
        });
    }
}
