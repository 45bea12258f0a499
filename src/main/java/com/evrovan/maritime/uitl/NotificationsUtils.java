/*
 * Posts the app's status-bar notifications and checks whether notifications are allowed.
 * sendNotification and sendRecordNotification turn a pushed payload into a title, text and numeric
 * id. They then hand these to setNotificationChannel, which picks sound and vibration by quiet
 * mode, creates the matching channel on Android 8.0+ and posts a notification whose tap is
 * broadcast to NotificationReceiver. The two senders share the static counters SMS_SUM and
 * CALL_SUM, and each reads the other's latest value so message and call notifications get
 * different ids. setPhoneNotificationChannel posts a separate notification that opens
 * MainActivity, and createChannel creates two channels in advance on some device brands.
 */
package com.evrovan.maritime.uitl;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioAttributes;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.evrovan.ebmsgpush.utils.TDDeviceUtils;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.receiver.NotificationReceiver;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.tools.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsUtils {

    private static String TAG = NotificationsUtils.class.getSimpleName();
    /**
     * Names looked up by reflection on AppOpsManager: the check method and the static field
     * holding the post-notification op code.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    /**
     * Id of the latest message notification; it starts at 2, is rewritten by each sendNotification
     * call and is read by sendRecordNotification so the call id differs from it.
     */
    public static int SMS_SUM = 2;
    /**
     * Id of the latest call-record notification; it starts at 2, is rewritten by
     * sendRecordNotification and is read by sendNotification.
     */
    public static int CALL_SUM = 2;
    /**
     * A channel's sound and vibration are fixed once it exists on Android 8.0+, so quiet and
     * normal modes post to separate ids, this one and PUSH_CHANNEL_ID_SILENCE.
     */
    public static final String  PUSH_CHANNEL_ID="消息推送";
    public static final String  PUSH_CHANNEL_ID_SILENCE="静音消息推送";
    public static final String PUSH_CHANNEL_CALL_ID = "语音提醒";
    public static final String PUSH_CHANNEL_PHONE_ID = "开机推送";
    public static final String PUSH_CHANNEL_PHONE_ID_SILENCE = "静音开机推送";
    /**
     * setNotificationChannel uses this as the visible name for both its quiet and its normal
     * channel; PUSH_RECORED_NAME holds the same text.
     */
    public static final String PUSH_SMS_NAME = "语音与短信";
    public static final String PUSH_RECORED_NAME = "语音与短信";
    /**
     * Group id and name shared by every channel that setNotificationChannel and
     * setPhoneNotificationChannel create.
     */
    public static final String  PUSH_CHANNEL_GROUP="和星通";
    public static final String PUSH_PHONE_NAME = "开机提醒";



    public static final String PUSH_CALL_NAME = "通话";
    /**
     * These ids, names and descriptions are used only by createChannel.
     */
    public static final String PUSH_CHANNEL_ID_VOIP="voip_incoming";
    public static final String PUSH_CHANNEL_ID_OTHER="service_message";
    public static final String PUSH_CHANNEL_ID_OTHER_NAME="服务提醒 ";
    public static final String PUSH_CHANNEL_ID_OTHER_DEC="未读短信，未读通话，开机提醒等";
    public static final String PUSH_CHANNEL_ID_VOIP_NAME="来电通知";
    public static final String PUSH_CHANNEL_ID_VOIP_DEC="VOIP语音来电提醒";
    public static final String PUSH_CALL_GROUP = "语音";



    /**
     * 判断是否打开了通知权限
     * @return boolean
     */
    public static boolean isNotificationEnabled(Context mContext) {
        AppOpsManager mAppOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        // 通过反射调用AppOpsManager的checkOpNoThrow进行判断
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        String pkg = mContext.getApplicationContext().getPackageName();
        // checkOpNoThrow is given this app's own uid and package name, both read from the passed
        // Context.
        int uid = appInfo.uid;
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to Field.get is ignored; the result is the
            // op code to check.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Returns true only for MODE_ALLOWED; any other mode counts as notifications turned
            // off.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Each caught reflection failure falls through to here, so callers treat such a device as
        // having notifications off.
        return false;
    }

    /**
     * 添加消息推送总开关 （免打扰）
     * @param context
     * @param text
     * @param data
     * @param bindNumber
     * @param pername
     */
    public static void sendNotification(Context context, String text, String data, String bindNumber, String pername, String msg_index){
        JLog.i(TAG, "收到自定义消息：sendNotification :extras" + data+"_bindNumber"+bindNumber+"pername"+pername+"_msg_index"+msg_index);
        // The message is looked up by the bound number and its msg_index; if none is stored,
        // nothing is posted.
        MessageInfo messageInfo = new SmsDbUtils(context.getApplicationContext()).querySMSByMsgIndex(bindNumber, msg_index);

        if(messageInfo == null){
            return;
        }
        JLog.i(TAG, "查询到的短信内容为：sendNotification :messageInfo" + messageInfo.toString());
        String title;
        StringBuilder titleSb = new StringBuilder();
        // With detail display on, the notification shows the sender and the stored body instead of
        // the pushed text. The sender is the peer name if set; otherwise it is the number followed
        // by msg_arg2 in brackets, e.g. "123" and "abc" give "123(abc)".
        if (SharedPrefUtil.getNotifyDetail(context.getApplicationContext())){
            if (!TextUtils.isEmpty(messageInfo.getMsg_peername())){
                titleSb.append(messageInfo.getMsg_peername());
            }else {
                titleSb.append(messageInfo.getMsg_peernumber());
                if (!TextUtils.isEmpty(messageInfo.getMsg_arg2())){
                    titleSb.append("(").append(messageInfo.getMsg_arg2()).append(")");
                }

            }

            text = messageInfo.getMsg_content();
            title = titleSb.toString();
        }else {

            // Without detail display, the pushed text is kept, but the caller number in it is
            // replaced by the stored peer name and the marktype substring is removed. A parse
            // error or a missing key throws JSONException and leaves the text as pushed.
            try {
                JSONObject jsonObject = new JSONObject(data);
                String phonenumber = jsonObject.getString("callingnumber");
                String marktype = jsonObject.getString("marktype");
                if (!TextUtils.isEmpty(messageInfo.getMsg_peername())){
                    text = text.replace(phonenumber , messageInfo.getMsg_peername());
                    if (!TextUtils.isEmpty(marktype)){
                        text = text.replace(marktype,"");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            title = context.getResources().getString(R.string.app_name);
        }

        // 通知id不小于2，且与通话通知id区分开
        SMS_SUM = messageInfo.getId().intValue();
        if(SMS_SUM < 2){
            SMS_SUM += 2;
        }
        if(SMS_SUM == CALL_SUM){
            SMS_SUM++;
        }


        // Quiet mode chooses the silent channel id, and the final flag makes
        // setNotificationChannel also drop sound and vibration from the defaults.
        if (UserMsgLimitSp.isQuietMode(context)){
            JLog.d("service","勿扰模式：");
            setNotificationChannel(context, PUSH_CHANNEL_ID_SILENCE, title, text, data, pername, SMS_SUM, true);
        }else {
            JLog.d("service","非勿扰模式：");
            setNotificationChannel(context, PUSH_CHANNEL_ID, title, text, data, pername, SMS_SUM, false);

        }
    }


    /**
     * Posts a call-record notification titled with the app name. It does not read the detail
     * setting, and the replacement name comes from ShortCut.getRecordNameByPhoneNumber rather than
     * from a stored message.
     */
    public static void sendRecordNotification(Context context, String text, String data, String bindNumber, String pername){
        JLog.i(TAG, "收到自定义消息：sendNotification :extras" + data+"_bindNumber"+bindNumber+"pername"+pername);
        String title;
        title = context.getResources().getString(R.string.app_name);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String phonenumber = jsonObject.getString("callingnumber");
            String marktype = jsonObject.getString("marktype");
            String mark = com.evrovan.wificallingmidlibrary.tools.ShortCut.getRecordNameByPhoneNumber(context,phonenumber);
            // A non-empty saved name replaces the caller number in text and removes the marktype
            // substring; with no name the text stays as pushed, and a JSONException leaves it
            // unchanged too.
            if (!TextUtils.isEmpty(mark)){
                text = text.replace(phonenumber , mark);
                if (!TextUtils.isEmpty(marktype)){
                    text = text.replace(marktype,"");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id is the number of stored records for bindNumber, and a null list keeps the
        // previous CALL_SUM. For example, 0 records gives 2, then 3 if SMS_SUM is 2; 9 records
        // gives 9.
        List<RecordInfo> recordInfoList = new RecordDbUtils(context).QueryAllRecordInfo(bindNumber);
        if(recordInfoList != null){
            CALL_SUM = recordInfoList.size();
        }
        if(CALL_SUM < 2){
            CALL_SUM += 2;
        }
        if(CALL_SUM == SMS_SUM){
            CALL_SUM++;
        }


        if (UserMsgLimitSp.isQuietMode(context)){
            JLog.d("service","勿扰模式：");
            setNotificationChannel(context, PUSH_CHANNEL_ID_SILENCE, title, text, data, pername, CALL_SUM, true);
        }else {
            JLog.d("service","非勿扰模式：");
            setNotificationChannel(context, PUSH_CHANNEL_ID, title, text, data, pername, CALL_SUM, false);

        }

    }

    /**
     * 在指定渠道上发送通知，勿扰模式下关闭声音与振动
     */
    private static void setNotificationChannel(Context context,  String msg_ip_silence, String title, String text, String data, String pername, int id, boolean isQuietMode) {
        // msg_ip_silence is the channel id the notification is posted to in either mode; on
        // Android 8.0+ the same id names the channel created below.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context.getApplicationContext(), msg_ip_silence)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true)
        ;

        // 点击通知时交给NotificationReceiver处理
        Intent resultIntent = new Intent(context.getApplicationContext(), NotificationReceiver.class);
        // A tap broadcasts these extras to NotificationReceiver: data under the EXTRA key and
        // pername under the TITLE key.
        resultIntent.putExtra("cn.jpush.android.EXTRA", data);
        resultIntent.putExtra("cn.jpush.android.TITLE", pername);

        // The notification id is also the PendingIntent request code, so each id keeps its own
        // broadcast. When an id is reused, FLAG_UPDATE_CURRENT refreshes the extras, just as
        // notify replaces the earlier notification with that id.
        mBuilder.setContentIntent(PendingIntent.getBroadcast(context.getApplicationContext(), id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;

        // Quiet mode keeps only the default lights before Android 8.0. On 8.0+ the channel's
        // settings govern instead, so that channel is also created without lights, vibration or
        // sound.
        if (isQuietMode) {
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            notification = mBuilder.build();
            JLog.d("service","勿扰模式：");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannelGroup group = new NotificationChannelGroup(PUSH_CHANNEL_GROUP,PUSH_CHANNEL_GROUP);
                mNotificationManager.createNotificationChannelGroup(group);

                // Creating a channel whose id already exists does not change its sound or
                // vibration, which is why quiet and normal callers must pass different ids.
                NotificationChannel notificationChannel = new NotificationChannel(msg_ip_silence,PUSH_SMS_NAME,NotificationManager.IMPORTANCE_HIGH );
                notificationChannel.setGroup(PUSH_CHANNEL_GROUP);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null,null);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            mNotificationManager.notify(id, notification);
            JLog.i(TAG, "send notification succeed,id is" + id);
        }else {
            // Normal mode asks for default sound, vibration and lights before Android 8.0; on 8.0+
            // it creates a channel with lights and vibration on and leaves the sound at the
            // channel default.
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            notification = mBuilder.build();
            JLog.d("service","非勿扰模式：");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannelGroup group = new NotificationChannelGroup(PUSH_CHANNEL_GROUP,PUSH_CHANNEL_GROUP);
                mNotificationManager.createNotificationChannelGroup(group);
                NotificationChannel notificationChannel = new NotificationChannel(msg_ip_silence, PUSH_SMS_NAME,NotificationManager.IMPORTANCE_HIGH );
                notificationChannel.setGroup(PUSH_CHANNEL_GROUP);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            mNotificationManager.notify(id, notification);
            JLog.i(TAG, "send notification succeed,id is" + id);
        }
    }

    /**
     * 通知 显示在通知栏上
     *
     * @param context   上下文
     * @param msgTitle  标题
     * @param type      跳转类型
     * @param notifyId  通知Id ,可变
     * @param channelId 渠道id ，不可变
     */
    public static void setPhoneNotificationChannel(Context context, String msgTitle, int type, int notifyId, String channelId, boolean isQuietMode) {

        // Brand and model are read only for the log and for the Meizu check below.
        String brand = android.os.Build.BRAND;//手机厂商
        String model = android.os.Build.MODEL;
        JLog.i(TAG, "brand :" + brand + "  modle :" + model);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        //魅族手机上不设置标题和内容
        if (!("Meizu".equals(brand))) {
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setContentText(msgTitle);
        }

        //可完整显示内容
        NotificationCompat.BigTextStyle  bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(context.getResources().getString(R.string.app_name));
        bigTextStyle.bigText(msgTitle);
        builder.setStyle(bigTextStyle);

        builder.setAutoCancel(true);
        Intent resultIntent;
        // requestCode is always 0 and every branch builds the same MainActivity intent, so all
        // notifications from this method share one PendingIntent, which FLAG_UPDATE_CURRENT
        // refreshes.
        int requestCode = 0;
        if (type == 1) {
            resultIntent = new Intent(context, MainActivity.class);

        } else if (type == 4) {
            resultIntent = new Intent(context, MainActivity.class);

        } else {
            resultIntent = new Intent(context, MainActivity.class);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        Notification notification;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // notifyId chooses which notification is posted or replaced, while channelId fixes the
        // channel. Quiet mode again keeps only lights and on Android 8.0+ creates a channel with
        // no sound or vibration.
        if (isQuietMode) {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);//闪光
            //勿扰
            notification = builder.build();
            JLog.d("service","勿扰模式：");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A null manager only logs a failure; nothing is posted or retried.
                if (mNotificationManager != null) {
                    NotificationChannelGroup group = new NotificationChannelGroup(PUSH_CHANNEL_GROUP,PUSH_CHANNEL_GROUP);
                    mNotificationManager.createNotificationChannelGroup(group);
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, PUSH_PHONE_NAME,NotificationManager.IMPORTANCE_HIGH );
                    notificationChannel.setGroup(PUSH_CHANNEL_GROUP);
                    notificationChannel.enableLights(false);
                    notificationChannel.enableVibration(false);
                    notificationChannel.setSound(null,null);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                    mNotificationManager.notify(notifyId, notification);
                    JLog.i(TAG, "send notification succeed,id is" + notifyId);

                } else {
                    JLog.i(TAG, "send notification failed,notificationManager is null");
                }
            }else {
                if (mNotificationManager != null) {
                    mNotificationManager.notify(notifyId, notification);
                    JLog.i(TAG, "send notification succeed,id is" + notifyId);
                } else {
                    JLog.i(TAG, "send notification failed,notificationManager is null");
                }
            }
        } else {

            // Mirrors the quiet branch but with full defaults and a channel with lights and
            // vibration enabled.
            builder.setDefaults(Notification.DEFAULT_ALL);//响铃、振动、闪光
            //非勿扰
            notification = builder.build();
            JLog.d("service","非勿扰模式：");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mNotificationManager != null) {
                    NotificationChannelGroup group = new NotificationChannelGroup(PUSH_CHANNEL_GROUP,PUSH_CHANNEL_GROUP);
                    mNotificationManager.createNotificationChannelGroup(group);
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, PUSH_PHONE_NAME ,NotificationManager.IMPORTANCE_HIGH );
                    notificationChannel.setGroup(PUSH_CHANNEL_GROUP);
                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                    mNotificationManager.notify(notifyId, notification);
                    JLog.i(TAG, "send notification succeed,id is" + notifyId);

                } else {
                    JLog.i(TAG, "send notification failed,notificationManager is null");
                }
            }else {
                if (mNotificationManager != null) {
                    mNotificationManager.notify(notifyId, notification);
                    JLog.i(TAG, "send notification succeed,id is" + notifyId);
                } else {
                    JLog.i(TAG, "send notification failed,notificationManager is null");
                }
            }
        }

    }


    /**
     * android8.0以上按机型创建通知渠道
     */
    public static void createChannel(Context context) {
        // Creates the incoming-call and service-message channels in advance, only on Android 8.0+
        // and only on Oppo or Huawei devices; Vivo, Xiaomi and other devices just log.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JLog.i(TAG, "android版本大于8.0，创建通知渠道");
            if (TDDeviceUtils.isOppo()) {
                JLog.i(TAG, "oppo ");
                NotificationChannel notificationChannel = new NotificationChannel(PUSH_CHANNEL_ID_VOIP, "来电通知", NotificationManager.IMPORTANCE_HIGH);
                if (mNotificationManager != null) {
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build();
                    notificationChannel.setDescription(PUSH_CHANNEL_ID_VOIP_DEC);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
                // Both channels use high importance; if one already exists, creating it again
                // leaves its sound and vibration as they were.
                NotificationChannel notificationChannel2 = new NotificationChannel(PUSH_CHANNEL_ID_OTHER, PUSH_CHANNEL_ID_OTHER_NAME, NotificationManager.IMPORTANCE_HIGH);
                if (mNotificationManager != null) {
                    notificationChannel2.setDescription(PUSH_CHANNEL_ID_OTHER_DEC);
                    mNotificationManager.createNotificationChannel(notificationChannel2);
                }

            } else if (TDDeviceUtils.isVivo()) {
                JLog.i(TAG, "vivo ");
            } else if (TDDeviceUtils.isHuawei()) {
                JLog.i(TAG, "huawei ");
                // Huawei gets the same two channel ids and descriptions as Oppo.
                NotificationChannel notificationChannel = new NotificationChannel(PUSH_CHANNEL_ID_VOIP, PUSH_CHANNEL_ID_VOIP_NAME, NotificationManager.IMPORTANCE_HIGH);
                if (mNotificationManager != null) {
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build();
                    notificationChannel.setDescription(PUSH_CHANNEL_ID_VOIP_DEC);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
                NotificationChannel notificationChannel2 = new NotificationChannel(PUSH_CHANNEL_ID_OTHER, PUSH_CHANNEL_ID_OTHER_NAME, NotificationManager.IMPORTANCE_HIGH);
                if (mNotificationManager != null) {
                    notificationChannel2.setDescription(PUSH_CHANNEL_ID_OTHER_DEC);
                    mNotificationManager.createNotificationChannel(notificationChannel2);
                }
            } else if (TDDeviceUtils.isXiaomi()) {
                JLog.i(TAG, "xiaomi ");
            } else {
                JLog.i(TAG, "dev else ");
            }
        }
    }


}
