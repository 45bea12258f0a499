/*
 * Sets the default JPush notification builder's sound and vibration from the device ringer mode.
 * It forces full silence when the app's quiet-mode preference in UserMsgLimitSp is set. Each call
 * builds a new builder and installs it as the JPush default, so it affects notifications shown
 * after the call.
 */
package com.evrovan.maritime.uitl;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.evrovan.jlog.JLog;

/**
 * 通知栏更改
 */
public class JpushNotifySettiing {

    /**
     * 设置通知属性
     */
   static  public void setJpushNotify(Context context){

        // A null AudioManager leaves the current JPush builder as it is.
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if(mAudioManager!=null){

            int current = mAudioManager.getRingerMode();

            if(UserMsgLimitSp.isQuietMode(context)){

                // 0 is AudioManager.RINGER_MODE_SILENT, so quiet mode ignores the device's actual
                // ringer mode.
                handleRingMode(context,0);
                JLog.d("service","勿扰模式：");


            }else{


                handleRingMode(context,current);
                JLog.d("service","非勿扰模式：");
            }

        }

    }



    /**
     * 处理铃声模式
     *
     * @param mode 铃声模式
     */
    private static void handleRingMode(Context context,int mode) {
        // A mode outside the three listed cases installs no builder at all.
        switch (mode) {
            case AudioManager.RINGER_MODE_NORMAL:// 有声音，有震动
                setSoundAndVibrate(context,true, true);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:// 无声音，有震动
                setSoundAndVibrate(context,false, true);
                break;
            case AudioManager.RINGER_MODE_SILENT:// 静音,无声音，无震动
                setSoundAndVibrate(context,false, false);
                break;
        }
    }

    /**
     * @param sound
     * @param vibrate
     */
    private static void setSoundAndVibrate(Context context,boolean sound, boolean vibrate) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        if (vibrate && !sound) {//有震动，无声音
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
        } else if (sound && !vibrate) {//有声音，无震动
            builder.notificationDefaults = Notification.DEFAULT_SOUND;
        } else if (sound && vibrate) {//声音震动都有
            builder.notificationDefaults = Notification.DEFAULT_ALL;
        } else {//无声音，无震动
            // With neither sound nor vibration, only the default lights are kept.
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        }

        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

}
