/*
 * Receives callbacks from the HMS push service: incoming messages are only logged, while a new
 * non-empty token is saved together with the push type, so later code can tell which push channel
 * this device uses.
 */
package com.evrovan.maritime.service;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.evrovan.ebmsgpush.config.EbPushConfig;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class DemoHmsMessageService extends HmsMessageService {
    private String TAG="DemoHmsMessageService-Hmspush";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        JLog.e(TAG, "onMessageReceived remoteMessage " +  remoteMessage.toString());
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if(!TextUtils.isEmpty(token)){
            // Returns early without saving anything when no application context exists, even
            // though the writes themselves use Utils.getApp().
            if(getApplicationContext()==null){
                return;
            }
            SharedPrefUtil.setMHVOPushId(token, Utils.getApp());
            SharedPrefUtil.setDevicePushType(EbPushConfig.HUAWEI, Utils.getApp());
        }
    }

}
