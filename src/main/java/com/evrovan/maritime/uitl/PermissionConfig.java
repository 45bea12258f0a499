/*
 * Integer codes shared by the permission helpers. The same value serves as the requestPermissions
 * request code, as the branch key in PermissionAppUtils and, for audio codes, as the Handler
 * message what sent by onAudioResult. The _CANCLE values are ten times their request code; 10080
 * goes to MineHandler when the location-update audio request is denied.
 */
package com.evrovan.maritime.uitl;

public class PermissionConfig {

    // 请求定位权限
    public static final int REQUEST_PERMISSION_LOCATION = 1001;
    /**
     * Checked by hasLOCATION, which tests fine location rather than coarse.
     */
    public static final int REQUEST_PERMISSION_ACCESS_FINE_LOCATION = 1019;
    // 请求读取通讯录权限
    public static final int REQUEST_PERMISSION_READ_CONTACT = 1000;
    // 请求读取电话信息权限
    public static final int REQUEST_PERMISSION_READ_PHONE_STATE = 1002;
    // 录音权限
    public static final int REQUEST_PERMISSION_AUDIO = 1003;

    // 写外部存储权限
    public static final int REQUEST_PERMISSION_EXTERNAL_STORAGE = 1004;
    public static final int REQUEST_PERMISSION_Q = 1005;
    /**
     * Shares 1005 with REQUEST_PERMISSION_Q, so any comparison against either name matches both.
     */
    public static final int REQUEST_PERMISSION_LOCATION_FRAGMETN = 1005;
    public static final int REQUEST_PERMISSION_READ_CONTACT_FRAGMETN = 1006;
    public static final int REQUEST_PERMISSION_READ_PHONE_STATE_FRAGMENT = 1007;
    public static final int REQUEST_PERMISSION_AUDIO_FRAGMENT_FORUPDATELOCATION = 1008;
    public static final int REQUEST_PERMISSION_AUDIO_FRAGMENT_FORUPDATELOCATION_CANCLE = 10080;
    public static final int REQUEST_PERMISSION_AUDIO_FRAGMENT_FORCALL = 1009;
    public static final int REQUEST_PERMISSION_AUDIO_FRAGMENT_FORCALL_CANCLE = 10090;
    public static final int REQUEST_PERMISSION_EXTERNAL_STORAGE_FRAGMENT = 1010; // 写外部存储权限
    public static final int REQUEST_PERMISSION_ADD_CONTACT_FRAGMETN = 1011;

    // 拨打电话时的录音权限
    public static final int REQUEST_PERMISSION_AUDIO_RECORD_FRAGMENT_FORCALL = 10011;
    public static final int REQUEST_PERMISSION_AUDIO_RECORDDETAIL_FRAGMENT_FORCALL = 10012;
    public static final int REQUEST_PERMISSION_AUDIO_CONTACT_FRAGMENT_FORCALL = 10013;
    public static final int REQUEST_PERMISSION_AUDIO_CONTACTDETAIL_FRAGMENTDETAIL_FORCALL = 10014;
    /**
     * Handled by hasCamera and asks for CAMERA in the dialog.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 1012; // 相机权限

    public static final int RESPOSE_PERMISSION_ADD_CONTACT_FRAGMETN = 132083;

    public static final int REQUEST_PERMISSION_SEETING = 100;
}
