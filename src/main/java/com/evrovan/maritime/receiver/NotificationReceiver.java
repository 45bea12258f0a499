/*
 * Handles a broadcast that carries JPush extras in its Intent. It reads message_type from the
 * EXTRA JSON and forwards the notification title with that type to the statically bound
 * PushCallback's PushOpenDResult, passing null as peername. Nothing is delivered when no callback
 * is bound or parsing fails.
 */
package com.evrovan.maritime.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.jlog.JLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Static and separate from MJpushReceiver's field, so each receiver class must be bound on its
     * own.
     */
    public static MJpushReceiver.PushCallback mPushCallback;
    private String TAG = NotificationReceiver.class.getSimpleName();

    public void SetOnBind( MJpushReceiver.PushCallback mPushCallback) {
        this.mPushCallback = mPushCallback;
        JLog.i(TAG,"SetOnBind:mPushCallback - "+this.mPushCallback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String extraString = intent.getStringExtra("cn.jpush.android.EXTRA");
        String extratitle = intent.getStringExtra("cn.jpush.android.TITLE");
        JLog.i(TAG,"extraString"+ extraString+"__extratitle"+extratitle);
        try {
            JSONObject jsonObject = new JSONObject(extraString);
            // get throws JSONException when message_type is absent, which drops the whole
            // broadcast. A numeric value such as 5 is turned into "5" by toString.
            String notify_type= jsonObject.get("message_type").toString().trim();
            JLog.i(TAG,"用户点击打开了通知 - message_type:" + notify_type);

            // Type 2 passes a literal 2. Any other value goes through Integer.parseInt, so a
            // non-numeric message_type throws NumberFormatException, which is caught and logged
            // below.
            if (notify_type.equals("2")) {

                if (mPushCallback != null) {

                    mPushCallback.PushOpenDResult(extratitle,null,2);
                }
            }else {
                JLog.i(TAG,"PushOpenDResultk type - "+notify_type);

                if (mPushCallback != null) {

                    mPushCallback.PushOpenDResult(extratitle,null,Integer.parseInt(notify_type));
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }
}
