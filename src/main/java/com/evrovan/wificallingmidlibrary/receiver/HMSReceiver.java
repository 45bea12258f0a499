/*
 * Receives push-service callbacks by extending the library's PushReceiver, logging incoming
 * pass-through messages and the push channel's connection state. It persists a non-empty push
 * token into the app's default shared preferences under a fixed key. Each override hands the
 * callback to the superclass and adds only logging or token storage around it.
 */
package com.evrovan.wificallingmidlibrary.receiver;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.evrovan.jlog.JLog;
import com.huawei.hms.support.api.push.PushReceiver;

public class HMSReceiver extends PushReceiver {
    private static final String TAG = HMSReceiver.class.getSimpleName();

    /**
     * The token is written with apply(), so the save is queued rather than finished on return, and
     * readers must use the same key in the default preferences file.
     */
    private void setHMSPushToken (Context context, String token) {
        JLog.i(TAG, "setHMSPushToken" + token);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().
                putString("mykey_hms_push_token", token).apply();
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        super.onEvent(context, event, extras);

    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            //CP可以自己解析消息内容，然后做相应的处理
            String content = new String(msg, "UTF-8");
            JLog.i(TAG, "onReceiveMessage:" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result comes from the superclass, whether or not decoding succeeded.
        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        try {
            // Builds a connected or not-connected label used only for the log line.
            String state = "查询push通道状态： " + (pushState ? "已连接" : "未连接");
            JLog.i(TAG, "state:" + state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收业务自定义token
     */
    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        super.onToken(context, token, bundle);

    }

    /**
     * 收到非空token时保存
     */
    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        // Null and empty tokens are skipped, so a previously saved token stays in preferences.
        if (!TextUtils.isEmpty(token)) {
            setHMSPushToken(context, token);
            JLog.i(TAG, "token" + token);
        }
    }

    /**
     *
     * @param context
     * @param msg  透传消息
     * @param token
     */
    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        super.onPushMsg(context, msg, token);
        try {
            //CP可以自己解析消息内容，然后做相应的处理
            String content = new String(msg, "UTF-8");
            // The token is appended after the literal "s" in the same log line.
            JLog.i(TAG, "onReceiveMessage:" + content + "s" + token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
