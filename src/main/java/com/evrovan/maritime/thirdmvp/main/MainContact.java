/*
 * Defines the two-way contract for the main screen. MainPresenter implements Presenter and pushes
 * user info, popup queues, ads, update dialogs and relogin bundles into the View. The View calls
 * back into the Presenter for push setup, contact reading and push payload routing.
 */
package com.evrovan.maritime.thirdmvp.main;

import android.os.Bundle;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;
import com.evrovan.wificallingmidlibrary.bean.Ad_list;
import com.evrovan.wificallingmidlibrary.bean.Popupmsg_list;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Queue;

public class MainContact {
    interface View extends BaseSimpleView {
        void showUserInfo(UserInfo userInfo);

        /**
         * The presenter's bundle carries is_push, reLogin_type, reLogin_number, the COMEFROM key
         * and the full reLogin_map.
         */
        void reLogin(Bundle bundle);

        void notifyGetHotAd();

        void showFailReason(String reason);

        void showFailReasonCode(int type);

        void unregisNetBroadcastReceiver();

        /**
         * The queue holds only popup messages with a non-empty date, in server order.
         */
        void showPopupmsg(Queue<Popupmsg_list> q);

        void showNoPopumsg();

        void showAdDetail(List<Ad_list> ads);

        void showElseAdDetail(List<Ad_list> ads);

        void showDialogView(String url, String tomain_downmessage, boolean isForce, boolean isX509);

        void gotoTab(int next);

        @Override
        void showProgressDialog( boolean show, String msg);
    }

    interface Presenter extends BasePresenter {

        void initPush(String phoneNumber, String pushid, String pushServerType);

        void readContacts();

        /**
         * The push type is read from reloginMap under the key fromPush[0].
         */
        void delWithData(HashMap<String, String> reloginMap, String[] fromPush);

        void delWithNewIntentData(HashMap<String, String> reloginMap, String[] action);

        void delWithReLoginData(String reLogin_type, String reLogin_number, HashMap<String, String> reLogin_map, String[] fromPush2Application);

        boolean isRelogin();

        void unbindAuthService();

        void userInfoUpload();
    }
}
