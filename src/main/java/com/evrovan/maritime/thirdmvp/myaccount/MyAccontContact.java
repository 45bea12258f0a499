/*
 * Declares the contract between the account screen and its presenter: the view renders order
 * lists, cached fallbacks and a loading indicator, while the presenter fetches account data.
 */
package com.evrovan.maritime.thirdmvp.myaccount;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.bean.Order_list;

import java.util.List;

public class MyAccontContact {
    interface View extends BaseView{

        void showAccontMsg(java.util.List<Order_list> orderLists);

        void showEmpty();

        void showError(String msg);

        void showLoadingPro(boolean isShow);


    }

    interface Presenter extends BasePresenter<View>{

        void getAccontMsg();
    }

}
