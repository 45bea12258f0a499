/*
 * Declares the contract for the mine page: Presenter names the requests the page can trigger, such
 * as ads, package data, exchange rates, real-name activation, user info, login and location
 * updates. View names the callbacks that show each result or failure.
 */
package com.evrovan.maritime.thirdmvp.main.minepage;

import com.evrovan.maritime.bean.PackageMessage_list;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.bean.Ad_list;
import com.evrovan.wificallingmidlibrary.bean.ExchangeRate;

import java.util.List;

public class MineContact {
    /**
     * Package-private, unlike View, so only code in this package can refer to the presenter type.
     */
    interface Presenter extends BasePresenter{
        void getHotAd();
//        轮播图
        void getBannerAd();
        void getPackageMessage();
        void getshowExchangeRate();
        void getUserExchange();
        //实名认证
        void active(String truename,String idCard);
        //显示错误信息
        void showErrinfo();
        //查询账户信息
        void getUserinfo();
        void login();
        void Updatelocation();//更新位置信息
    }

    public interface View extends BaseView{
        void showHotAd(List<Ad_list>list);
        void showBannerAd(List<Ad_list>list);
        void showLoadingPro(boolean flag);
        /**
         * Failures are passed to the view as an int code, not a message.
         */
        void showFailReason(int reason);
        void dpArticleType(boolean islogin);
        /**
         * Reports whether the account is active, together with the user text to show.
         */
        void showErrinfo(boolean isactive, String useinfo);
        void showExchangeRate(List<ExchangeRate> list);
        /**
         * This callback and activeFaied report the two outcomes of active.
         */
        void activeSucceed();
        void activeFaied();
        void ShowHotPackage(PackageMessage_list packageMessage_list);
        void showDialog(boolean b, String message);
        /**
         * Result callback for the Updatelocation request.
         */
        void showUpdatelocationState();//更新位置信息
        void showUserInfo(String username, String unitname, String instruct);
    }
}
