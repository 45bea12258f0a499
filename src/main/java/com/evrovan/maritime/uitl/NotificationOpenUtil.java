/*
 * Checks whether the app may post notifications and either lets the caller go on or asks the user
 * to enable them. When NotificationsUtils.isNotificationEnabled returns true, the Callback's
 * onNext runs at once; otherwise a two-button dialog is shown. The left button reports cancle to
 * the Callback. The right button opens this app's system settings page, and its outcome comes back
 * to the caller Activity's onActivityResult under resultCode instead of through the Callback.
 */
package com.evrovan.maritime.uitl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;

public class NotificationOpenUtil {

    private static final String TAG = "NotificationOpenUtil";
    public static final int NOTIFICATIONS_FOR_UPDATELOCATION_STATE = 2002 ;
    /**
     * Derived from the base code times ten, so it equals 20020.
     */
    public static final int NOTIFICATIONS_FOR_UPDATELOCATION_STATE_CANCLE = NOTIFICATIONS_FOR_UPDATELOCATION_STATE * 10 ;

    /**
     * 相应没有 通知权限的逻辑
     * @param context
     * @param resultCode 标识，在result中会重新回调
     */
    public static void dealNotificationOpenState(Context context,int resultCode,Callback callback) {
        JLog.i(TAG , "--> getNotificationOpenState  " ) ;
        // A failure inside the reflective check also yields false, so on such devices the dialog
        // is always shown.
        if (NotificationsUtils.isNotificationEnabled(context)){
            JLog.i(TAG , "-->  -- 通知权限 已开启 = " ) ;
            if (null != callback){
                callback.onNext();
            }
        }else{
            JLog.i(TAG , "-->  -- 通知权限 未开启 = " ) ;
            showNotificationHintDialog(context,resultCode,callback);
        }
    }


    /***
     * 提示dialog 显示提示操作
     * @param context
     * @param resultCode
     */
    private static void showNotificationHintDialog(final Context context,final int resultCode , Callback callback) {
        // context is used for string resources here and is cast to Activity on the right button,
        // so it must be an Activity or that cast throws ClassCastException.
        thirdMTwoBtnDialog timeoutNoticeDialog = new thirdMTwoBtnDialog(context,
                context.getResources().getString(R.string.third_dialog_title),
                context.getResources().getString(R.string.notification_hint),
                context.getResources().getString(R.string.setting_not_permission),
                context.getResources().getString(R.string.clean_records_confirm),
                new thirdMTwoBtnDialog.DialogCallback() {
                    @Override
                    public void onleftEvent() {
                        JLog.i(TAG, "取消通知");
                        if (null != callback ){
                            callback.cancle();
                        }
                    }
                    @Override
                    public void onrightEvent() {
                        JLog.i(TAG, "跳转通知设置界面");
                        // Opens the system app-details page for this package through a "package"
                        // scheme URI; the Callback is not invoked on this path.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        ((Activity)context).startActivityForResult(intent, resultCode);
                    }
                });
        timeoutNoticeDialog.show();

    }


    /**
     * callback may be null, and each use above checks it first.
     */
    public interface Callback {
        void onNext() ;
        void cancle() ;
    }

}
