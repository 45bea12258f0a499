/*
 * Gates features behind Android runtime permissions. dealPermissson maps a request code to one
 * permission check and calls Callback.onNext at once when the permission is granted or the device
 * is below API 23; otherwise showPermissDialog shows a two-button explanation dialog. The left
 * button calls Callback.cancle. The right button opens the permission settings page when shared
 * preferences record an earlier denial (isDenyPermisson); otherwise it requests the permission
 * from the fragment if one was passed, or from the activity. onAudioResult later stores the
 * microphone result and notifies the handler tied to the request code.
 */
package com.evrovan.maritime.uitl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

public class PermissionAppUtils {

    private static String TAG = PermissionAppUtils.class.getSimpleName();

    /**
     * Receives the outcome: onNext when the permission is already held or runtime permissions
     * don't apply, cancle when the user taps the dialog's left button. A request made from the
     * right button calls neither method, because the result arrives through the platform's
     * permission result callback.
     */
    public interface Callback {
        public void onNext();

        public void cancle();
    }


    /**
     * Activity variant: every check casts context to Activity, so it must be one, and a dialog
     * request goes to that activity. The location-update, call, record and record-detail audio
     * codes all check RECORD_AUDIO, and the code is passed on so the result can be routed later. A
     * code that matches no branch calls neither callback method.
     */
    public static void dealPermissson(final Context context, final int permissionCode, final Callback callback) {
        JLog.i(TAG, "dealPermissson : permissoncode=" + permissionCode);
        // Runtime permissions start at API 23 (M); below that they are granted at install, so the
        // flow continues without checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onNext();
            return;
        }
        if (permissionCode == PermissionConfig.REQUEST_PERMISSION_READ_CONTACT) {
            if (PermissionUtils.hasReadContact((Activity) context)) {
                callback.onNext();
            } else {
                // fragment is null here, so the dialog's right button requests through the
                // activity.
                showPermissDialog(context, null,permissionCode, callback);
            }
        } else if (permissionCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_FRAGMENT_FORUPDATELOCATION||
                permissionCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_FRAGMENT_FORCALL||
                permissionCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_RECORD_FRAGMENT_FORCALL||
                permissionCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_RECORDDETAIL_FRAGMENT_FORCALL||
                permissionCode == PermissionConfig.REQUEST_PERMISSION_AUDIO) {
            if (PermissionUtils.hasRecordAudio((Activity) context)) {
                callback.onNext();
            } else {
                showPermissDialog(context,  null,permissionCode, callback);
            }
        } else if (permissionCode == PermissionConfig.REQUEST_PERMISSION_EXTERNAL_STORAGE) {
            // hasWriteExternalStorage needs both write and read storage, while the dialog asks
            // only for WRITE_EXTERNAL_STORAGE.
            if (PermissionUtils.hasWriteExternalStorage((Activity) context)) {
                callback.onNext();
            } else {
                showPermissDialog(context, null,permissionCode, callback);
            }
        } else if (permissionCode == PermissionConfig.REQUEST_PERMISSION_READ_PHONE_STATE) {
            if (PermissionUtils.hasReadPhoneState((Activity) context)) {
                callback.onNext();
            } else {
                showPermissDialog(context,  null,permissionCode, callback);
            }
        }else if (permissionCode == PermissionConfig.REQUEST_PERMISSION_CAMERA) {
            if (PermissionUtils.hasCamera((Activity) context)) {
                callback.onNext();
            } else {
                showPermissDialog(context,  null,permissionCode, callback);
            }
        }else if (permissionCode == PermissionConfig.REQUEST_PERMISSION_ACCESS_FINE_LOCATION) {
            if (PermissionUtils.hasLOCATION((Activity) context)) {
                callback.onNext();
            } else {
                showPermissDialog(context,  null,permissionCode, callback);
            }
        }
    }

    /**
     * Same dispatch as the Activity variant, but requests go through fragment, so the result
     * reaches the fragment's permission result callback. This variant has no ACCESS_FINE_LOCATION
     * branch, so that code calls neither callback method.
     */
    public static void dealPermissson(final Context context,final  Fragment fragment, final int permissionCode, final Callback callback) {
        JLog.i(TAG, "dealPermissson : permissoncode=" + permissionCode);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onNext();
            return;
        }
        if (permissionCode == PermissionConfig.REQUEST_PERMISSION_READ_CONTACT) {
            if (PermissionUtils.hasReadContact((Activity) context)) {
                callback.onNext();
            } else {
                showPermissDialog(context, fragment,permissionCode, callback);
            }
        } else if (permissionCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_FRAGMENT_FORUPDATELOCATION||
                permissionCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_FRAGMENT_FORCALL||
                permissionCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_RECORD_FRAGMENT_FORCALL||
                permissionCode ==PermissionConfig.REQUEST_PERMISSION_AUDIO_RECORDDETAIL_FRAGMENT_FORCALL||
                permissionCode ==PermissionConfig.REQUEST_PERMISSION_AUDIO) {
            if (PermissionUtils.hasRecordAudio((Activity) context)) {
                callback.onNext();
            } else {
                showPermissDialog(context,  fragment,permissionCode, callback);
            }
        } else if (permissionCode == PermissionConfig.REQUEST_PERMISSION_EXTERNAL_STORAGE) {
            if (PermissionUtils.hasWriteExternalStorage((Activity) context)) {
                callback.onNext();
            } else {
                showPermissDialog(context, fragment,permissionCode, callback);
            }
        } else if (permissionCode == PermissionConfig.REQUEST_PERMISSION_READ_PHONE_STATE) {
            if (PermissionUtils.hasReadPhoneState((Activity) context)) {
                callback.onNext();
            } else {
                showPermissDialog(context,  fragment,permissionCode, callback);
            }
        }else if (permissionCode == PermissionConfig.REQUEST_PERMISSION_CAMERA) {
            if (PermissionUtils.hasCamera((Activity) context)) {
                callback.onNext();
            } else {
                showPermissDialog(context,  fragment,permissionCode, callback);
            }
        }
    }

    /**
     * Static array shared between showPermissDialog and its dialog callback: it is set while the
     * dialog is built and read when the right button is pressed. An unmatched code leaves whatever
     * array was set last.
     */
    static String permisson[]={""};
    /**
     * Picks the explanation text and the permission array from the request code, then builds and
     * shows the dialog. FORUPDATELOCATION gets its own message but the same RECORD_AUDIO
     * permission as the other audio codes. An unmatched code leaves message empty.
     */
    private static void showPermissDialog(final Context context,final Fragment fragment, final int permissoncode, final Callback callback) {
        String message="";
        if(permissoncode == PermissionConfig.REQUEST_PERMISSION_READ_CONTACT ){
            message=context.getResources().getString(R.string.read_contact_message);
            permisson =new String[]{Manifest.permission.READ_CONTACTS};
        }else if(permissoncode == PermissionConfig.REQUEST_PERMISSION_AUDIO ||
                permissoncode == PermissionConfig.REQUEST_PERMISSION_AUDIO_FRAGMENT_FORCALL ||
                permissoncode == PermissionConfig.REQUEST_PERMISSION_AUDIO_RECORD_FRAGMENT_FORCALL ||
                permissoncode == PermissionConfig.REQUEST_PERMISSION_AUDIO_RECORDDETAIL_FRAGMENT_FORCALL){
            message=context.getResources().getString(R.string.record_audio_message);
            permisson =new String[]{Manifest.permission.RECORD_AUDIO};
        }else if(permissoncode==PermissionConfig.REQUEST_PERMISSION_AUDIO_FRAGMENT_FORUPDATELOCATION){
            message=context.getResources().getString(R.string.record_audio_message_for_updatetion);
            permisson =new String[]{Manifest.permission.RECORD_AUDIO};
        }else if(permissoncode == PermissionConfig.REQUEST_PERMISSION_READ_PHONE_STATE ){
            message=context.getResources().getString(R.string.read_phone_state_hint);
            permisson =new String[]{Manifest.permission.READ_PHONE_STATE};
        }else if(permissoncode == PermissionConfig.REQUEST_PERMISSION_EXTERNAL_STORAGE){
            message=context.getResources().getString(R.string.write_external_storage_hint);
            permisson =new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }else if(permissoncode == PermissionConfig.REQUEST_PERMISSION_CAMERA) {
            message = context.getResources().getString(R.string.camera_hint);
            permisson = new String[]{Manifest.permission.CAMERA};
        }else if(permissoncode == PermissionConfig.REQUEST_PERMISSION_ACCESS_FINE_LOCATION) {
            message = context.getResources().getString(R.string.fine_location_hint);
            permisson = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }
        // The left button takes the cancel label and the right button the settings label; both
        // handlers close over context, fragment, the code and callback.
        thirdMTwoBtnDialog thirdMTwoBtnDialog = new com.evrovan.maritime.ui.thirdMTwoBtnDialog(context, context.getResources().getString(R.string.third_dialog_title), message,
                context.getResources().getString(R.string.clean_records_cancle),
                context.getResources().getString(R.string.setting_permission), new thirdMTwoBtnDialog.DialogCallback() {
            @Override
            public void onleftEvent() {
                JLog.i(TAG," onleftEvent");
                if (callback != null) {
                    callback.cancle();
                }
            }

            @Override
            public void onrightEvent() {
                JLog.i(TAG," onrightEvent");
                // An earlier denial stored in shared preferences sends the user to the settings
                // screen instead of the system prompt, because the system may not show that prompt
                // again after a denial.
                if(isDenyPermisson(context,permissoncode)) {
                    JLog.i(TAG, "拒绝过权限");
                    UserMsgLimitSp.gotoPermissionSetting((Activity) context,permissoncode);
                }else{
                    JLog.i(TAG, "未拒绝过权限");
                    // Requesting from the fragment delivers the result to the fragment; otherwise
                    // context must be an Activity for the cast.
                    if(fragment == null){
                        ((Activity) context).requestPermissions(permisson, permissoncode);
                        JLog.i(TAG, "activity 申请权限");
                    }else{
                        fragment.requestPermissions(permisson,permissoncode);
                        JLog.i(TAG, "fragment 申请权限");
                    }
                }
            }
        });
        if (!thirdMTwoBtnDialog.isShowing()) {
            thirdMTwoBtnDialog.show();
        }
    }

    /**
     * Reads the stored "denied before" flag for the permission behind a code; all five audio codes
     * share one record-audio flag. ACCESS_FINE_LOCATION and any unmatched code return false, so
     * they always take the request path in the dialog.
     */
    public static boolean isDenyPermisson(Context context,int permissonCode){
        if(permissonCode == PermissionConfig.REQUEST_PERMISSION_READ_CONTACT ){
            return SharedPrefUtil.getIsDenyReadContact(context);
        }else if(permissonCode == PermissionConfig.REQUEST_PERMISSION_AUDIO ||
                permissonCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_FRAGMENT_FORCALL ||
                permissonCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_RECORD_FRAGMENT_FORCALL ||
                permissonCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_RECORDDETAIL_FRAGMENT_FORCALL||
                permissonCode==PermissionConfig.REQUEST_PERMISSION_AUDIO_FRAGMENT_FORUPDATELOCATION){
            return SharedPrefUtil.getIsDenyRecordAudio(context);
        }else if(permissonCode == PermissionConfig.REQUEST_PERMISSION_READ_PHONE_STATE ){
            return SharedPrefUtil.getIsDenyReadPhoneState(context);
        }else if(permissonCode == PermissionConfig.REQUEST_PERMISSION_EXTERNAL_STORAGE){
            return SharedPrefUtil.getIsDenyExternalStorage(context);
        }else if(permissonCode == PermissionConfig.REQUEST_PERMISSION_CAMERA){
            return SharedPrefUtil.getIsDenyCamera(context);
        }  return false;
    }

    //录音权限申请结果处理
    public static void onAudioResult(Activity activity,int requestCode){
        // Checks RECORD_AUDIO again rather than reading the result arrays, so the stored flags
        // match the current grant state.
        JLog.i(TAG,"onAudioResult 允许录音权限 code:"+requestCode);
        if (com.evrovan.maritime.uitl.PermissionUtils.hasRecordAudio(activity)) {
            JLog.i(TAG,"允许录音权限");
            // Granting clears the denial flag, so the next dialog requests again instead of
            // opening settings.
            SharedPrefUtil.setPermissonRecordAudio(true, activity);
            SharedPrefUtil.setIsDenyRecordAudio(false, activity);
            // Each handler is notified only for its own request code, with the code itself as the
            // message what; null handlers are skipped. Example: code 10011 with RecordsHandler set
            // sends message 10011.
            if (requestCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_FRAGMENT_FORUPDATELOCATION) {
                if (ShortCut.MineHandler != null) {
                    ShortCut.MineHandler.sendEmptyMessage(PermissionConfig.REQUEST_PERMISSION_AUDIO_FRAGMENT_FORUPDATELOCATION);
                }

            } else if (requestCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_RECORD_FRAGMENT_FORCALL) {
                if (ShortCut.RecordsHandler != null) {
                    ShortCut.RecordsHandler.sendEmptyMessage(PermissionConfig.REQUEST_PERMISSION_AUDIO_RECORD_FRAGMENT_FORCALL);
                }
            } else if (requestCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_RECORDDETAIL_FRAGMENT_FORCALL) {
                if (ShortCut.RecordDetailHandler != null) {
                    ShortCut.RecordDetailHandler.sendEmptyMessage(PermissionConfig.REQUEST_PERMISSION_AUDIO_RECORDDETAIL_FRAGMENT_FORCALL);
                }
            }
        } else {
            JLog.i(TAG,"拒绝录音权限");
            SharedPrefUtil.setPermissonRecordAudio(false, activity);
            // Marks the denial, so isDenyPermisson makes the next right-button tap open settings.
            SharedPrefUtil.setIsDenyRecordAudio(true, activity);
            // Only the location-update request reports a denial, sending 10080; the call and
            // record codes send nothing when denied.
            if (requestCode == PermissionConfig.REQUEST_PERMISSION_AUDIO_FRAGMENT_FORUPDATELOCATION) {
                if (ShortCut.MineHandler != null) {
                    ShortCut.MineHandler.sendEmptyMessage(PermissionConfig.REQUEST_PERMISSION_AUDIO_FRAGMENT_FORUPDATELOCATION_CANCLE);
                }
            }
        }
    }
}
