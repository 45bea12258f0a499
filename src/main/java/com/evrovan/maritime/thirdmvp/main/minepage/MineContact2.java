/*
 * Declares a second contract for the mine page: Presenter names the login and logout calls, token
 * fetch, news and banner loading, online query, paging and trace actions, location updates and
 * user-info upload. View names the callbacks that show login state, network status, satellite wifi
 * state, news, banners and location-update state.
 */
package com.evrovan.maritime.thirdmvp.main.minepage;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentRp;

public class MineContact2 {
    /**
     * Package-private, so only this package can refer to the presenter type.
     */
    interface Presenter extends BasePresenter{
        //设置登录状态 关联安全认证
        void AAAlogin();
        void AAAlogout();
        /**
         * The token request takes the port, device ID and SIM number as strings.
         */
        void getToken(String port,String deviceID,String simNumber);
        //呼叫客户端服务信息获取
        void getMissCall();
        void getNews();
        void getBanner();
//        卫星wifi 信息显示获取
        void baiduQueryNetAccount(MinePresenter2.Callback bRpcCallback);
        //        在线查询
        void onlineQuery();
        //        在线寻呼(点呼)
        void onlineDm();
                        //                        在线管理(连接呼叫数据服务 查询)
        void onlineTrace();
//        更新位置信息
        void updateLocation();
        /**
         * Stops location updates begun by updateLocation.
         */
        void cancleUpdateLocation();
        void updatelocationSelect();

        void userInfoUpload();
    }

    /**
     * Extends BaseSimpleView rather than the BaseView used by MineContact's View.
     */
    public interface View extends BaseSimpleView {
//        nmc 登录信息展示
        void showLogcat(boolean isLogin,String message);
//        获取服务状态
        void showNetStatus(int result);
//        根据服务器信息展示enb
        void showSatelliteWifi(boolean isEnable,boolean isSystemEnable);
        //显示服务消息
        void showNews(AdvertismentRp news);
        //显示广告
        void showBanner(AdvertismentRp news);
//      更新位置信息
        void showUpdateLocation(boolean isUpdate);
    }
}
