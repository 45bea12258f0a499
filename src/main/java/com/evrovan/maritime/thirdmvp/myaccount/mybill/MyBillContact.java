/*
 * Contract for the package list screen: the presenter loads packages and activates one, and the
 * view gets the list, the empty state and the activation outcome.
 */
package com.evrovan.maritime.thirdmvp.myaccount.mybill;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.bean.SubPackage_list;

import java.util.List;

public class MyBillContact {

    interface  View extends BaseView{
        //界面出错显示
        void showError(String msg);

        void showLoadingPro(boolean isShow);//界面显示是否在加载

        void showCpMsg(List<SubPackage_list> list);//展示货架号数据

        void showEmpty();//展示空界面

        void showMoreCpMsg(List<SubPackage_list> list);//加载更多数据，（暂时没用到）

        void activeSucceed();//套餐激活成功

        void activeFaied();//套餐激活失败
    }

    interface  Presenter extends BasePresenter<View> {
        void getCpMsg();//获取货架号数据

        void getMoreCpMsg();//加载更多

        /**
         * MyBillActivity calls this only for a package whose orderid is not empty.
         */
        void active(String orderId,String channel);//激活套餐
    }

}
