/*
 * Callbacks the account presenter uses to update the screen: cached info, order list, loading
 * dialog and hidden validity rows.
 */
package com.evrovan.maritime.mvp.side.mypackage.myaccount;

import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.bean.Order_list;

import java.util.List;

interface MyAccountView extends BaseView {

    void showAccountInfo(String info);

    void showOrderList(List<Order_list> orderList);

    void showLoading(boolean status);

    void hideAccountInfo();
}
