/*
 * Callbacks the share list screen receives: the first page to replace the list, later pages to
 * append, the delete result, and error messages for listing and deleting.
 */
package com.example.totomohiro.hnstudy.ui.my.share;

import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.ShareListBean;

public interface MyShareView {
    void onShareListSuccess(PageInfo<ShareListBean> shareList);

    void onShareListError(String message);

    void onShareListAddSuccess(PageInfo<ShareListBean> shareList);

    void onDeleteSuccess(NetWorkBody<String> data);

    void onDeleteError(String message);
}
