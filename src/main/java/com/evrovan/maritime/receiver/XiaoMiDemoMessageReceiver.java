/*
 * Handles Xiaomi push callbacks. After registration, it reads the reg id from MiPushClient rather
 * than from the result message. If that id is non-empty, it saves it with push type XIAOMI through
 * SharedPrefUtil, the same two calls the vivo receiver makes. Command results, arriving
 * notifications, pass-through messages and clicks are only logged.
 */
package com.evrovan.maritime.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.ebmsgpush.config.EbPushConfig;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米信息接受器
 */
public class XiaoMiDemoMessageReceiver extends PushMessageReceiver {
    private String TAG = "XiaoMiDemoMessageReceiver-Mipush";


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);


        JLog.i(TAG,"onCommandResult----MiPushCommandMessage: "+message );

    }

    /**
     * 注册结果返回时触发此接口，注册成功后保存推送 regId
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        // The result code in message is not checked here. An empty id from the client is the only
        // thing that skips saving.
        String regId = MiPushClient.getRegId(context);

        JLog.i(TAG,"onReceiveRegisterResult---MiPushCommandMessage: "+message );

        if (!TextUtils.isEmpty(regId)) {
                SharedPrefUtil.setMHVOPushId(regId,context);
                SharedPrefUtil.setDevicePushType(EbPushConfig.XIAOMI,context);
        }
    }


    /**
     * 通知消息到达时调用此方法
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        JLog.i(TAG,"通知消息 onNotificationMessageArrived---MiPushMessage: "+message.toString() );
    }

    /**自定义消息*/
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Unlike the arrival handler, this one and the click handler do not call super.
        JLog.i(TAG,"透传消息 onReceivePassThroughMessage---MiPushMessage: "+message.toString() );
    }


    /**通知被点击时调用此方法*/
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        JLog.i(TAG,"点击通知 onNotificationMessageClicked---MiPushMessage: "+message.toString() );
    }
}
