/*
 * Declares the news contract. The presenter loads one page of the list by number, a single item by
 * cmsId, or the related suggestions. The view receives a list page or a single Cms, each with its
 * own error callback.
 */
package com.example.totomohiro.hnstudy.ui.news;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.cms.Cms;

/**
 * View and presenter pair shared by the news list and the news details screens.
 */
public class NewsContract {
    interface View extends BaseView {
        void getNewsListSuccess(PageInfo<Cms> data);

        void getNewsListError(String msg);

        void getNewsDetailsSuccess(Cms cms);

        void getNewsDetailsError(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * This request has no callback of its own; its result can only arrive through one of the
         * list or details callbacks.
         */
        void getRelatedSuggestionNews();

        void getNewsList(int pageNum);

        void getNewsDetails(int cmsId);
    }
}
