/*
 * Runs the launch screen: it shows the app version, reads the OAID on Android 10 and later, and
 * asks for agreement to the terms the first time. It then walks the user through a chain of steps:
 * runtime permissions, then a notification-permission hint, then a one-time auto-start prompt.
 * Each branch of that chain ends in presenter.start(), and the WelcomeView methods below then
 * navigate away and finish this activity. The steps are linked through callbacks rather than
 * direct calls. These are onRequestPermissionsResult, onActivityResult request codes 1 to 3, and
 * dialog button listeners. The has* flags carry permission state between those callbacks.
 */
package com.evrovan.maritime.mvp.welcome;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.evrovan.ebjar.EbLoginDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.IntentKeys;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.mvp.login.MLoginActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.mvp.register.RegisterActivity;
import com.evrovan.maritime.ui.AgreementSmDialog;
import com.evrovan.maritime.uitl.ActivityList;
import com.evrovan.maritime.uitl.AutoStartHelper;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.NetErrorHandler;
import com.evrovan.maritime.uitl.NotificationsUtils;
import com.evrovan.maritime.uitl.WeakActivityStack;
import com.evrovan.maritime.thirdmvp.welcome.WelcomePresenter;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.cyvabex.cloud.juspush.HMSPush;
import com.cyvabex.cloud.juspush.MiPush;
import com.meituan.android.walle.WalleChannelReader;

/**
 * Welcome Activity
 */

@RequiresApi(api = Build.VERSION_CODES.M)
public class WelcomeActivity extends MBaseActivity implements WelcomeView {

    /**
     * Created in createPresenter. Each path of the permission, notification and auto-start chain
     * ends in a call to start() on it.
     */
    private WelcomePresenter presenter;
    private TextView versionText;
    /**
     * Assigned in showNotificationHintDialog and used later by that dialog's button listeners,
     * which run after the method has returned.
     */
    private SharedPreferences prefs;
    /**
     * Read from the Walle channel in onCreate and only logged.
     */
    private String channel;

    /**
     * Built only when PrefStore says the agreement has not yet been accepted.
     */
    private AgreementSmDialog agreementDialog;
    /**
     * Mirrors the "do not show again" checkbox of the notification hint dialog. Either of that
     * dialog's buttons saves it as HINTSTATE.
     */
    private boolean hintChecked = false;
    private final String tag = WelcomeActivity.class.getSimpleName();
    /**
     * These four flags are set by checkPermissions or onRequestPermissionsResult. Only when all
     * four are true does the chain move on to checkNotificationPermission. Location is requested
     * but has no flag.
     */
    private boolean hasPhoneState = false;
    private boolean hasContacts = false;
    private boolean hasStorage = false;
    private boolean hasAudio = false;



    private AlertDialog versionDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_welcome;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is kept in this activity's own field, which every later presenter.start()
        // call uses.
        presenter = new WelcomePresenter(this);
        return null;
    }

    @Override
    protected void initView() {

        versionText = findViewById(R.id.tv_version);
        // Shows the text from getVersionName, which falls back to a fixed string if the package
        // info cannot be read.
        versionText.setText(getVersionName());
    }

    @Override
    protected void initData() {
        preInitData();
        super.initData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void navigateToMain(Bundle bundle) {
        // finish() removes the welcome screen from the back stack, so Back from the main screen
        // does not return here.
        MainActivity.toThisActivity(WelcomeActivity.this, bundle);
        finish();
    }

    @Override
    public void showNoNetworkDialog() {
        // The dialog cannot be cancelled, so its single button is the only way out. That button
        // opens login with the source screen name and the stored user account.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(getResources().getString(R.string.nonet))
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(tag, "toMLogin=");
                        Bundle bundle = new Bundle();
                        bundle.putString(IntentKeys.COMFROM_EXTRA, WelcomeActivity.class.getSimpleName());
                        bundle.putString("account", UserPrefs.getUser(WelcomeActivity.this));
                        navigateToLogin(bundle);
                    }
                }).setTitle(getResources().getString(R.string.dialog_message));
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showVersionUpdateDialog(final String url, String msg, boolean mustUpdate) {
        // The dialog has only a positive button and cannot be dismissed by touching outside or by
        // Back. The url must be non-null, since it is trimmed before being parsed into an
        // ACTION_VIEW intent.
        versionDialog = new AlertDialog.Builder(WelcomeActivity.this)
                .setTitle("版本更新")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //执行更新的代码
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));

                    }

                })
                .create();
        versionDialog.setCanceledOnTouchOutside(false);
        versionDialog.setCancelable(false);
        versionDialog.show();
    }

    /**
     * Formats the package's versionName into the version_name string resource. If any exception
     * occurs, it returns the can_not_find_version_name text instead.
     */
    public String getVersionName() {
        String versionName;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = getString(R.string.version_name, info.versionName);
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getString(R.string.can_not_find_version_name);
    }

    /**
     * startActivityForResult的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 comes back from the app-settings page opened by showPermissionDeniedDialog.
        // Permissions are checked again, which may request them once more.
        if (requestCode == 1) {
            checkPermissions();
        }

        if (requestCode == 2) {
            // Code 2 comes back from the settings page opened by the notification hint. The result
            // is only logged, and the presenter starts whether or not notifications were enabled.
            // The auto-start dialog is skipped on this path.
            if (NotificationsUtils.isNotificationEnabled(WelcomeActivity.this)) {
                JLog.i(tag, "--> showPromptDialog -- 通知权限 已开启 = ");
            } else {
                JLog.i(tag, "--> showPromptDialog -- 通知权限 未开启 = ");
            }
            presenter.start();
        }

        // Code 3 only resumes the flow by starting the presenter.
        if (requestCode == 3) {
            JLog.i(tag, "--> 设置自启动 ");
            presenter.start();
        }


    }

    /**
     * Finishes this activity and every activity held in both activity registries.
     */
    private void exitApp() {
        finish();
        ActivityList.finishAll();
        WeakActivityStack.finishAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "onCreat");

        // OAID retrieval runs only on API 29 and above. The callback may arrive later and writes
        // straight to PrefStore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //首次获取
            MdidSdk mdidSdk = new MdidSdk();
            int ret = mdidSdk.InitSdk(this, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    JLog.i(tag, "isSupport----->" + isSupport);
                    if (idSupplier == null)
                        return;
                    String oaid = idSupplier.getOAID();

                    // Hyphens and spaces are removed only for the check. For example "0000-0000"
                    // becomes "00000000", which is all one character, so it is not stored. A value
                    // that passes is stored in its original form, with hyphens kept.
                    if (!TextUtils.isEmpty(oaid)) {
                        String stripped = oaid.replace("-", "");
                        stripped = stripped.replace(" ", "");
                        if (!ContactUtils.isAllSameChar(stripped)) {
                            PrefStore.setOaid(oaid, WelcomeActivity.this);
                            JLog.i(tag, "oaid----->" + oaid);
                        }
                    }

                }
            });
            // ret is the init result code and is only logged.
            JLog.i(tag, "MdidSdk--id-->" + ret);
        }

        /**
         * 是否同意协议声明
         */
        if (!PrefStore.isAgreement(this)) {
            agreementDialog = new AgreementSmDialog(this, getResources().getString(R.string.agreesm_title),
                    getResources().getString(R.string.dialog_refuse), getResources().getString(R.string.dialog_agree), new AgreementSmDialog.DialogCallback() {
                @Override
                public void onleftEvent() {
                    exitApp();
                }

                @Override
                public void onrightEvent() {
                    PrefStore.setAgreement(true,WelcomeActivity.this);
                    checkPermissions();
                    initPushParams();
                }
            });
            agreementDialog.show();
        } else {
            checkPermissions();
            initPushParams();
        }


        channel = WalleChannelReader.getChannel(getApplicationContext());
        if (!TextUtils.isEmpty(channel)) {
            JLog.i(tag, "app channel :" + channel);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "onDestroy");

    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onPause");
    }

    /**
     * Permission state is read again with checkSelfPermission instead of from the passed arrays.
     * This handles any request code the same way, including request 0 from checkPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        Log.i(tag, "onRequestPermissionsResult:" + permsRequestCode);
        if (ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Log.e(tag, "允许读取联系人权限");
            hasContacts = true;
        } else {
            hasContacts = false;
            Log.e(tag, "拒绝读取联系人权限");
        }
        if (ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            Log.e(tag, "允许读取通话记录权限");
            hasPhoneState = true;
        } else {
            Log.e(tag, "拒接读取通话记录权限");
            hasPhoneState = false;
        }
        if (ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Log.e(tag, "允许获取位置权限");
        } else {
            Log.e(tag, "拒绝获取位置权限");
        }
        if (ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.e(tag, "允许读取文件权限");
            hasStorage = true;
        } else {
            Log.e(tag, "拒绝读取文件权限");
            hasStorage = false;
        }
        if (ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            Log.e(tag, "允许麦克风权限");
            hasAudio = true;
        } else {
            Log.e(tag, "拒绝麦克风权限");
            hasAudio = false;
        }
        //true:代表下次重新开启权限提示    false:代表永久不在提示权限提示不在弹出框
        if (!ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.READ_CONTACTS)
                && !ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.READ_PHONE_STATE)
                && !ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && !ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.RECORD_AUDIO)) {
            Log.e(tag, "返回的是false");
            if (!hasStorage || !hasContacts || !hasPhoneState || !hasAudio) {
                showPermissionDeniedDialog(getResources().getString(R.string.necessary_permissions), true);
            }
        } else {
            Log.e(tag, "返回的是true");
            if (!hasStorage || !hasContacts || !hasPhoneState || !hasAudio) {
                showPermissionDeniedDialog(getResources().getString(R.string.necessary_permissions), false);
            }
        }

        Log.e(tag, "hasSdCard-->" + hasStorage);
        Log.e(tag, "hasContacts-->" + hasContacts);
        Log.e(tag, "hasStatus-->" + hasPhoneState);
        Log.e(tag, "hasAudio-->" + hasAudio);
        // The chain continues only when all four flags are true. If any one is missing, the
        // permission dialog above is the only way forward.
        if (hasStorage && hasContacts && hasPhoneState && hasAudio) {
            checkNotificationPermission();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onResume");
        // Runs on every resume, separately from the calls made from onCreate.
        initPushParams();
    }

    /**
     * 进入登陆界面
     */
    @Override
    public void navigateToLogin(Bundle bundle) {
        // Finishing here keeps the welcome screen out of the back stack behind the login screen.
        MLoginActivity.start(this, bundle);
        finish();
    }

    /**
     * 进入注册界面
     */
    @Override
    public void navigateToRegister(Bundle bundle) {
        // Same pattern as navigateToLogin, but opens registration.
        RegisterActivity.launch(this, bundle);
        finish();
    }


    /**
     * 跳转到登录界面
     */
    @Override
    public void navigateToLoginForResult(int errorCode) {
        // Builds a login intent that carries the stored account and passes it to NetErrorHandler
        // with the error code. Whether and how login is started is decided there.
        Intent intent = new Intent(this, MLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("account", UserPrefs.getUser(this));
        intent.putExtras(bundle);
        NetErrorHandler.handleNetCode(WelcomeActivity.this,errorCode, intent, null);
    }

    /**
     * Extras are copied only when bundle is non-null.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 6.0权限管理
     */
    private boolean hasAllPermissions(Context context, @NonNull String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void checkPermissions() {
        // Below API 23, permissions are granted at install, so all four flags are set and the
        // chain moves straight to notifications.
        if (Build.VERSION.SDK_INT < 23) {
            hasContacts = true;
            hasStorage = true;
            hasPhoneState = true;
            hasAudio = true;
            checkNotificationPermission();
        } else {
            String[] permissions = {
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO};
            if (hasAllPermissions(WelcomeActivity.this, permissions)) {
                hasContacts = true;
                hasStorage = true;
                hasPhoneState = true;
                hasAudio = true;
                checkNotificationPermission();
            } else {
                // Request code 0. The result arrives in onRequestPermissionsResult, which does not
                // branch on the code.
                requestPermissions(permissions, 0);
            }
        }
    }

    /**
     * Neither the dialog nor its button can be cancelled. When isDeniedNeverAsk is true, the
     * button opens the app's settings page with request 1, whose result runs checkPermissions
     * again. Otherwise it requests again directly. Either way, the user loops until the needed
     * permissions are granted or the app is left.
     */
    private void showPermissionDeniedDialog(String mPermissionsDescription, final boolean isDeniedNeverAsk) {
        new AlertDialog.Builder(this)
                .setMessage(mPermissionsDescription)
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(tag, "PositiveButton_onclick");
                        if (isDeniedNeverAsk) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 1);
                        } else {
                            checkPermissions();
                        }
                    }
                })
                .setTitle(getResources().getString(R.string.request_permissions))
                .setCancelable(false)
                .show();

    }

    /**
     * With notifications enabled, the next step is the auto-start prompt. Otherwise a hint dialog
     * is shown first.
     */
    private void checkNotificationPermission() {
        if (NotificationsUtils.isNotificationEnabled(WelcomeActivity.this)) {
            JLog.i(tag, "--> showPromptDialog -- 通知权限 已开启 = ");
            showAutoStartDialog();
        } else {
            JLog.i(tag, "--> showPromptDialog -- 通知权限 未开启 = ");
            showNotificationHintDialog();
        }
    }

    private void showNotificationHintDialog() {

        // HINTSTATE true means the user ticked "do not show again" earlier. In that case the hint
        // and the auto-start prompt are both skipped and the presenter starts at once.
        prefs = getSharedPreferences("isNotificationHint", MODE_PRIVATE);
        Boolean hintState = prefs.getBoolean("HINTSTATE", false);
        JLog.i(tag, "--> user_hint" + hintState);

        if (!hintState) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(WelcomeActivity.this);
            final View view = View.inflate(WelcomeActivity.this, R.layout.custom_dialog, null);
            mBuilder.setView(view);
            mBuilder.setCancelable(false);
            TextView title = view.findViewById(R.id.title);
            TextView message = view.findViewById(R.id.dialog_message);
            TextView tvHint = view.findViewById(R.id.tv_hint);
            CheckBox cb_hint = view.findViewById(R.id.cb_hint);
            TextView cancelBtn = view.findViewById(R.id.btn_cancel);
            TextView confirmBtn = view.findViewById(R.id.btn_comfirm);

            title.setText("提示");
            message.setText("通知权限未开启，是否前往开启，防止漏接短信及来电");

            tvHint.setText("不再提示");
            cancelBtn.setText("取消");
            confirmBtn.setText("确认");
            // Takes the checkbox's initial layout state, so an unchanged box is saved as-is.
            hintChecked = cb_hint.isChecked();
            Log.d(tag, "isCheck" + hintChecked);

            cb_hint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    hintChecked = isChecked;
                    JLog.i(tag, "--> isChecked" + isChecked);
                }
            });


            // The buttons are views inside the custom layout, not dialog buttons, so they do not
            // dismiss the dialog themselves. Each listener calls dismiss explicitly.
            final AlertDialog dialog = mBuilder.create();
            dialog.show();
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancel saves the checkbox choice and moves on to the auto-start step.
                    prefs.edit().putBoolean("HINTSTATE", hintChecked).commit();
                    showAutoStartDialog();
                    dialog.dismiss();
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    // Confirm opens app settings with request 2. The flow resumes in
                    // onActivityResult, not here.
                    startActivityForResult(intent, 2);

                    prefs.edit().putBoolean("HINTSTATE", hintChecked).commit();
                    dialog.dismiss();
                }
            });
        } else {
            presenter.start();
        }
    }

    private void showAutoStartDialog() {
        // The PrefStore auto-start flag marks the prompt as still pending. When it is false, the
        // flow goes straight to the presenter.
        if (PrefStore.isAutoStart(WelcomeActivity.this)){
            try {
                final AlertDialog.Builder mBuilder = new AlertDialog.Builder(WelcomeActivity.this);
                mBuilder.setMessage(R.string.app_user_auto_start);
                // This listener does not start the presenter. Only request code 3 in
                // onActivityResult does that.
                mBuilder.setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AutoStartHelper.openAutoStartSetting(WelcomeActivity.this);
                    }
                });

                mBuilder.setNegativeButton("暂时不设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The flag was cleared before the dialog was shown, so this call takes the
                        // else branch and starts the presenter.
                        showAutoStartDialog();
                    }
                });
                // Clearing the flag before showing makes the prompt appear at most once, even if
                // the dialog throws while being shown.
                PrefStore.setAutoStart(false,WelcomeActivity.this);
                mBuilder.setCancelable(false);
                mBuilder.create().show();
            }catch (Exception e){

            }

        }else{
            presenter.start();
        }
    }

    /**
     * Passes the MiPush app id and key and the HMS app id from string resources to
     * EbLoginDelegate. It then logs whether each push client reports itself as registered.
     */
    private void initPushParams(){
        EbLoginDelegate.setMiPushParams(getResources().getString(R.string.MiPush_AppId), getResources().getString(R.string.MiPush_AppKey));
        EbLoginDelegate.setHmsPushParams(getResources().getString(R.string.HMS_AppId));

        JLog.i(tag,"hmspush is reg :"+HMSPush.getJusPushReg());
        JLog.i(tag,"mipush is reg :"+ MiPush.getJusPushReg());
    }

}
