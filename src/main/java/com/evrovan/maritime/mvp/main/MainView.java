/*
 * Callbacks that MainPresenterImpl drives on the main screen; every call is made only while a view
 * is attached.
 */
package com.evrovan.maritime.mvp.main;

import com.evrovan.wificallingmidlibrary.bean.Ad_list;
import com.evrovan.wificallingmidlibrary.bean.Popupmsg_list;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;

import java.util.List;
import java.util.Queue;

import com.evrovan.maritime.mvp.base.BaseView;

interface MainView extends BaseView {

    void showUserInfo(UserInfo userInfo);

    void showPopupQueue(Queue<Popupmsg_list> queue);

    /**
     * The presenter passes a null message when hiding the progress indicator.
     */
    void showProgress(boolean visible, String message);

    void showAds(List<Ad_list> ad_list);

    void setLocationResult(boolean success);

    void dismissLoading();

    void showPopupFailure();
}
