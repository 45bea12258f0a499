/*
 * Callbacks the activation presenter uses to show the order, toggle loading and report the
 * activation result.
 */
package com.evrovan.maritime.mvp.side.packageactive;

import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.bean.Order_list;

interface PackageActiveView extends BaseView {

    void showData(Order_list orderList);

    void showLoading(boolean isShow);

    void onActivateSuccess();//  激活成功回调

    void onActivateFailure();// 激活失败回调


}
