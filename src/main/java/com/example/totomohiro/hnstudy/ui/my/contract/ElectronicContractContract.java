/*
 * Pairs the contract screen's view with its presenter: the presenter downloads a contract by path,
 * and the view receives either progress or an error.
 */
package com.example.totomohiro.hnstudy.ui.my.contract;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;

public class ElectronicContractContract {


    interface Presenter extends BasePresenter<View> {
        void downloadContract(String contractPdf);
    }

    interface View extends BaseView {
        void onDownloadError(String e);
        void onDownloadSuccess(String file, int pg);
    }
}
