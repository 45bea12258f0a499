/*
 * Turns server user and sub-package data into flags and values stored through PrefStore, then
 * reads those values back to decide whether to show dialogs that send the user to order or
 * activate a package. saveUserInfo and saveAllPackageInfo must run before showPackageStatusDialog
 * and checkPackageThreshold, because the latter two read only what the former stored: IsTake,
 * ActiveCp, MocallingTime and NotifyThreshold. A second path shows a permission dialog whose
 * positive button opens a settings screen chosen by switch case, with the standard app details
 * page as the fallback.
 */
package com.evrovan.maritime.uitl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.myaccount.mybill.MyBillActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.wificallingmidlibrary.bean.AllPackageInfo;
import com.evrovan.wificallingmidlibrary.bean.SubPackage_list;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.linsh.rom.k;
import com.linsh.rom.l;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐状态判断，并作出相应的操作
 */
public class PackageUtils {

    private static final String logTag = "n";

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(UserInfo userInfo, Context context) {
        if (userInfo == null)
            return;
        // isSms starts at 1 and is set to 0 only in the branch for an unexpired first order, so
        // the else branch leaves it at 1.
        int isSms = 1;
        int isCall;
        int isTake;
        int packageType;
        //有未过期的套餐
        if (userInfo.getOrder_list() != null && userInfo.getOrder_list().size() != 0
                && (!TextUtils.isEmpty(userInfo.getOrder_list().get(0).getPackage_endtime()))
                && !"0".equals(userInfo.getOrder_list().get(0).getPackage_endtime())) {
            // Only the first entry of the order list is read, and an end time that is empty or the
            // string "0" counts as no package; for example mocallingtime 30 gives isCall 0, while
            // mocallingtime 0 gives isCall 2.
            if (userInfo.getOrder_list().get(0).getMocallingtime() > 0)
                isCall = 0;
            else
                isCall = 2;
            //套餐编码以9开头
            if ((userInfo.getOrder_list().get(0).getPackage_code() != null)
                    && userInfo.getOrder_list().get(0).getPackage_code().startsWith("9"))
                packageType = 1;
            else
                packageType = 0;

            //套餐结束时间
            PrefStore.setPeriodTime(userInfo.getOrder_list().get(0).getPackage_endtime(), context);
            // The threshold and the remaining call time are stored together so
            // checkPackageThreshold can compare them later.
            PrefStore.setNotifyThreshold(userInfo.getOrder_list().get(0).getNotifythreshold(), context);
            PrefStore.setMocallingTime(userInfo.getOrder_list().get(0).getMocallingtime(), context);
            isSms = 0;
            isTake = 0;
        }
        //没有未过期的套餐
        else {
            // Storing 0 keeps checkPackageThreshold from showing its dialog, since it requires a
            // value above 0; PeriodTime and NotifyThreshold keep whatever was stored before.
            PrefStore.setMocallingTime(0,context);
            isTake = 1;
            isCall = 1;
            packageType = 0;
        }
        // Resulting flags: with a valid package isSms 0, isCall 0 or 2 and isTake 0; without one
        // all three are 1. showPackageStatusDialog treats any non-zero isTake as no usable
        // package.
        PrefStore.setIsSms(isSms, context);
        PrefStore.setIsCall(isCall, context);
        PrefStore.setIsTake(isTake, context);

        // These values are written in both branches, whether or not a package exists.
        PrefStore.setBalance(userInfo.getBalance(), context);
        PrefStore.setViceBalance(userInfo.getVice_balance(), context);
        PrefStore.setPackageType(packageType, context);
        PrefStore.setFaqUrl(userInfo.getFaqurl(), context);
        PrefStore.setWhitelistUrl(userInfo.getWhitelisturl(), context);
        PrefStore.setLocationUrl(userInfo.getLocationurl(), context);
        // The order state is saved whenever the list is non-empty, even when the first end time is
        // empty or "0"; with a null or empty list the previously stored state stays.
        if (userInfo.getOrder_list() != null && userInfo.getOrder_list().size() != 0)
            PrefStore.setOrderState(userInfo.getOrder_list().get(0).getPackage_subscription(), context);

        JLog.d(logTag, "setUserMsgLimit------setUserIsCallPhone--->" + PrefStore.getIsCall(context));
        JLog.d(logTag, "setUserMsgLimit-------getPackageType--->" + PrefStore.getPackageType(context));

    }

    /**
     * 统计已启用的cp数量并保存
     */
    public static void saveAllPackageInfo(AllPackageInfo allPackageInfo, Context context) {
        if (allPackageInfo == null)
            return;
        //有没正在使用cp
        if (allPackageInfo.getSubpackage_list() != null && allPackageInfo.getSubpackage_list().size() != 0) {
            // This block runs only for a non-empty list, so a null or empty list leaves the
            // previously stored ActiveCp count in place instead of resetting it to 0.
            List<SubPackage_list> cpList = new ArrayList<>();
            for (SubPackage_list cpService : allPackageInfo.getSubpackage_list()) {
                // Only a status equal to the string "1" counts; calling equals on the literal
                // means a null status is simply not counted.
                if ("1".equals(cpService.getPackage_status()))
                    cpList.add(cpService);
            }
            // Only the count is stored; for example statuses "1", "0", "1" store 2.
            PrefStore.setActiveCp(cpList.size(), context);
            JLog.d(logTag, "setCpStatus-------getActiveCp--->" + PrefStore.getActiveCp(context));
        }
    }

    /**
     * 显示无套餐提示框，返回值：false代表用户有套餐可用
     */
    public static boolean showPackageStatusDialog(final Context context) {

        // Non-zero isTake with no active cp prompts the user to order a package, non-zero isTake
        // with at least one active cp prompts activation, and isTake 0 returns false with no
        // dialog. A true result tells the caller a dialog was shown.
        if (PrefStore.getIsTake(context) != 0
                && PrefStore.getActiveCp(context) == 0) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.nopackage_manager_hint))
                    .setNegativeButton(context.getString(R.string.clean_records_cancle), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton(context.getResources().getString(R.string.order_package), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OrderPackageActivity.toThisActivity(context, null);
                        }
                    })
                    .setTitle("提示").show();

            return true;
        } else if (PrefStore.getIsTake(context) != 0
                && PrefStore.getActiveCp(context) != 0) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.nopackage_active))
                    .setNegativeButton(context.getResources().getString(R.string.clean_records_cancle), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton(context.getResources().getString(R.string.activeing_package), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            // The "active" extra set to true goes to MyBillActivity;
                            // showThresholdDialog builds the same bundle.
                            bundle.putBoolean("active", true);
                            MyBillActivity.toThisActivity(context, bundle);
                        }
                    })
                    .setTitle("提示").show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否到了套餐提示的阀值
     */
    public static void checkPackageThreshold(final Context context, final ActionCallback callback) {
        // The dialog appears only when the remaining call time is positive and no more than the
        // threshold; for example time 5 with threshold 10 shows it, while time 0 or time 15 goes
        // straight to the callback.
        if (PrefStore.getMocallingTime(context) > 0
                && PrefStore.getMocallingTime(context) <= PrefStore.getNotifyThreshold(context)) {
            // Whether any cp is active picks both the positive button label and where it leads:
            // MyBillActivity to activate, or OrderPackageActivity to order.
            boolean isActive = PrefStore.getActiveCp(context) != 0;
            if (isActive) {
                showThresholdDialog(context, context.getResources().getString(R.string.activeing_package_yes), isActive, callback);
            } else {
                showThresholdDialog(context, context.getResources().getString(R.string.order_package_later), isActive, callback);
            }
        } else {
            // callback may be null; when set, the caller's action continues with no dialog.
            if (callback != null)
                callback.onAction();
        }
    }

    /**
     * The message shows the remaining call time. Only the negative button continues the caller's
     * action through callback, so pressing the positive button, or cancelling without a button,
     * never calls onAction.
     */
    private static void showThresholdDialog(final Context context, String button, final boolean isActive, final ActionCallback callback) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(context.getResources().getString(R.string.notifythreshold_message, String.valueOf(PrefStore.getMocallingTime(context))))
                .setNegativeButton(context.getResources().getString(R.string.continue_call), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null)
                            callback.onAction();
                    }
                })
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isActive) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("active", true);
                            MyBillActivity.toThisActivity(context, bundle);
                        } else {
                            OrderPackageActivity.toThisActivity(context, null);
                        }
                    }
                })
                .setTitle("提示").show();
        // getButton returns the buttons only once show() has run, so their colours are set after
        // the dialog is displayed.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.dialog_right));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.editor_state_cancle));
    }

    /**
     * 弹窗提示开启权限
     *
     * @param permission 跳转系统设置界面的requestCode
     */
    public static void showPermissionDialog(final Activity activity, String message, final int permission) {
        // permission is passed on unchanged as the request code, so the activity's
        // onActivityResult can recognise the return from settings.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(activity.getResources().getString(R.string.setting_not_permission), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(activity.getResources().getString(R.string.setting_permission), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(logTag, "PositiveButton_onclick");
                        openPermissionSettings(activity, permission);
                    }
                })
                .setTitle("提示").show();
    }

    /**
     * 跳转到系统的权限设置界面
     *
     * @param permission 跳转系统设置界面的requestCode
     */
    public static void openPermissionSettings(Activity activity, int permission) {
        Intent intent = new Intent();
        // The value from l.b picks a switch case below. Each case either fills the empty intent
        // with a component or action plus the package name, or replaces it with the standard app
        // details intent.
        k otherRom = l.b(activity);
        String packageName = activity.getPackageName();

        // The package URI is built once so both the default case and the exception fallback can
        // target this app's details page.
        Uri packageURI = Uri.fromParts("package", packageName, null);
        JLog.i(logTag, ("rom" + otherRom.toString()));

        switch (otherRom) {
            case EMUI://华为
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.permissionmanager.ui.MainActivity"));
                break;
            case Flyme://魅族
                intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("packageName", packageName);
                break;
            case MIUI://小米
                // V6 and V7 use one editor activity and V8 and V9 another; any other value,
                // including null when reading fails, gets the standard app details page.
                String miuiVersion = getMiuiVersion();
                if ("V6".equals(miuiVersion) || "V7".equals(miuiVersion)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                } else if ("V8".equals(miuiVersion) || "V9".equals(miuiVersion)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(packageURI);
                }
                break;
            case Sony://索尼
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.sonymobile.cta",
                        "com.sonymobile.cta.SomcCTAMainActivity"));
                break;
            case SamSung://三星
            case SmartisanOS://锤子
            // These labelled cases and any unlisted value share the standard page; placing default
            // mid-switch does not stop the later cases from matching.
            default:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(packageURI);
                break;
            case ColorOS://OPPO
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.PermissionManagerActivity"));
                break;
            case EUI://乐视
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.PermissionAndApps"));
                break;
            case LG://LG
                intent.setAction(Intent.ACTION_MAIN);
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$AccessLockSummaryActivity"));
                break;
        }
        // If the chosen activity cannot be started, the exception is caught and the standard app
        // details page is started instead with the same request code.
        try {
            activity.startActivityForResult(intent, permission);
        } catch (Exception e) {
            e.printStackTrace();
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(packageURI);
            activity.startActivityForResult(intent, permission);
            JLog.i("无法跳转权限界面, 开始跳转普通设置界面");
        }
    }

    /**
     * Runs getprop as a child process and returns the first output line. It returns null when exec
     * or reading throws an IOException, and readLine also gives null on empty output.
     */
    private static String getMiuiVersion() {
        String propName = "ro.miui.ui.version.name";
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // The finally block also closes the reader on the exception path, if it was created.
            if (input != null)
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        JLog.i("MiuiVersion = " + line);
        return line;
    }
}
