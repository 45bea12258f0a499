/*
 * Turns the account data in a UserInfo or AllPackageInfo into values stored through
 * SharedPrefUtil, then reads those values back to decide which prompt to show before a call goes
 * out. setNewUserMsgLimit and setCpStatus write the stored state: the calling state (0, 1 or 2),
 * package type, remaining minutes, call and SMS rights, a serialized whitelist, an HTML
 * vice-package message and the count of sub-packages with status "1". The dialog methods only read
 * these values, so they reflect whatever the last write stored. Each dialog either continues the
 * call through a CallingCallBack or opens the order or bill screen. The rest routes to a
 * device-specific permission screen, decides quiet mode from stored times, and starts a cost-query
 * call after busy, network and microphone checks.
 */
package com.evrovan.maritime.uitl;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.call.called.CalledActivity;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.thirdmvp.myaccount.mybill.MyBillActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.wificallingmidlibrary.bean.AllPackageInfo;
import com.evrovan.wificallingmidlibrary.bean.AppConfig;
import com.evrovan.wificallingmidlibrary.bean.Order_list;
import com.evrovan.wificallingmidlibrary.bean.SubPackage_list;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;
import com.evrovan.wificallingmidlibrary.bean.Vice_list;
import com.evrovan.wificallingmidlibrary.bean.White_list;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.linsh.rom.ROM;
import com.linsh.rom.RomIdentifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * @function 设置用户的限制信息，拨打电话或发短信弹出的对话框提示
 */


public class UserMsgLimitSp {

    private static final String TAG = UserMsgLimitSp.class.getSimpleName();


    /**
     * Maps one server UserInfo onto stored preferences. It first derives a provisional calling
     * state from the first order only, then copies order fields, zeroes expired minutes and sums
     * them. It then recomputes the state from that stored sum and writes it again. A null userInfo
     * returns before anything is written, leaving all earlier values in place. Every field that is
     * present overwrites its stored counterpart. Fields inside a missing or empty order list keep
     * their old stored values.
     */
    public static void setNewUserMsgLimit(UserInfo userInfo, Context context) {
        if (userInfo == null) {
            return;
        }

        //0 可拨打，1 无有效套餐，2 剩余通话时长为零

        int isHasPackge = 2;
        // Only element 0 of the order list is ever consulted, here and in every later step of this
        // method and of setViceMessage.
        boolean isEmptyOrderList = userInfo.getOrder_list() == null || userInfo.getOrder_list().size() == 0;
        // A package counts as valid when either the main or the vice out-date flag is positive;
        // the raw minute sum then picks 0 or 2. With both flags at 0, the state is 1 even if
        // minutes are present. For example, flags 0 and 0 with 40 minutes give 1.
        if (!isEmptyOrderList && (userInfo.getOrder_list().get(0).getPackage_outdateflag() > 0
                || userInfo.getOrder_list().get(0).getVicepackage_outdateflag() > 0
        )) {
            boolean isHasCallingTime = (userInfo.getOrder_list().get(0).getMocallingtime() + userInfo.getOrder_list().get(0).getVicemocallingtime()) > 0;
            isHasPackge = isHasCallingTime ? 0 : 2;
        } else {
            isHasPackge = 1;
        }

        //套餐编码以9开头时套餐类型为1
        boolean mIsPodCard;
        // Without a valid package, the type is always 0, whatever the package code says.
        if (isHasPackge == 1) {
            mIsPodCard = false;
        } else {
            // The type is 1 only when a code exists and starts with "9". For example, "9012" gives
            // 1, while "1012" or a null code gives 0.
            mIsPodCard = !isEmptyOrderList && (userInfo.getOrder_list().get(0).getPackage_code() != null) && userInfo.getOrder_list().get(0).getPackage_code().startsWith("9");
        }
        // This value is provisional; it is overwritten at the end of the method once the stored
        // remaining time is known.
        SharedPrefUtil.setUserIsCallPhone(isHasPackge, context);
        SharedPrefUtil.setAPackageType(mIsPodCard ? 1 : 0, context);

        SharedPrefUtil.setLoginFialFlag(userInfo.getLogfailtimes(), context);

        // A fresh AppConfig carries only the three URLs from userInfo and is handed to
        // ShortCut.InitAppConfig.
        AppConfig config = new AppConfig();
        config.setFaqurl(userInfo.getFaqurl());
        config.setLocationurl(userInfo.getLocationurl());
        config.setWhitelisturl(userInfo.getWhitelisturl());
        ShortCut.InitAppConfig(config, context);
        SharedPrefUtil.setLoginFialFlag(userInfo.getLogfailtimes(), context);

        // Builds the whitelist as "number:info-" per entry and skips entries with an empty number.
        // trim removes only whitespace, so the trailing "-" stays. Two entries A/x and B/y give
        // "A:x-B:y-", and an empty list stores "". A null list leaves the stored whitelist
        // unchanged.
        if (userInfo.getWhite_list() != null) {
            List<White_list> whiteList = userInfo.getWhite_list();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < whiteList.size(); i++) {
                if (!TextUtils.isEmpty(whiteList.get(i).getPhonenumber())) {
                    builder.append(whiteList.get(i).getPhonenumber() + ":" + whiteList.get(i).getNumberinfo());
                    builder.append("-");
                }
            }
            SharedPrefUtil.setWhiteList(builder.toString().trim(), context);
        }

        SharedPrefUtil.setNumberDistrict(userInfo.getNumberdistrict(), context);
        Log.i(TAG, "userInfo.getNumberdistrict() :" + userInfo.getNumberdistrict());

        SharedPrefUtil.setCallfeeState(userInfo.getCallfeestate(), context);
        Log.i(TAG, "userInfo.getCallfeestate() :" + userInfo.getCallfeestate());

        // Each of the first four characters is one flag, in the order call out, call in, SMS out,
        // SMS in. For example, "1010" stores "1", "0", "1", "0". A string shorter than four
        // characters leaves all four stored flags unchanged.
        String userAuth = userInfo.getUserauth();
        Log.i(TAG, "userauth.length" + userAuth.length() + "userauth :" + userAuth);
        if (userAuth.length() >= 4) {
            String callout = userAuth.substring(0, 1);
            String callin = userAuth.substring(1, 2);
            String smsout = userAuth.substring(2, 3);
            String smsin = userAuth.substring(3, 4);
            Log.i(TAG, "first :" + callout);
            Log.i(TAG, "second :" + callin);
            Log.i(TAG, "third :" + smsout);
            Log.i(TAG, "fourth :" + smsin);
            SharedPrefUtil.setCallOut(callout, context);
            SharedPrefUtil.setCallIn(callin, context);
            SharedPrefUtil.setSmsOut(smsout, context);
            SharedPrefUtil.setSmsIn(smsin, context);
        }

        // Copies the first order's fields only when the list is non-empty. The remaining-time
        // reconciliation below then falls back to whatever remaining time was stored earlier.
        if (!(userInfo.getOrder_list() == null || userInfo.getOrder_list().size() == 0)) {
            SharedPrefUtil.setUserOrderState(userInfo.getOrder_list().get(0).getPackage_subscription(), context);
            SharedPrefUtil.setPeriodTime(userInfo.getOrder_list().get(0).getPackage_endtime(), context);
            SharedPrefUtil.setUserTotalMocallingtime(userInfo.getOrder_list().get(0).getTotalmocallingtime(), context);
            SharedPrefUtil.setUserTotalViceMocallingtime(userInfo.getOrder_list().get(0).getTotalvicemocallingtime(), context);

            SharedPrefUtil.setMainAccountOutDateFlag(userInfo.getOrder_list().get(0).getPackage_outdateflag(), context);
            SharedPrefUtil.setViceAccountOutDateFlag(userInfo.getOrder_list().get(0).getVicepackage_outdateflag(), context);
            SharedPrefUtil.setCallNotifyThresHold(userInfo.getOrder_list().get(0).getNotifythreshold(), context);
            SharedPrefUtil.setPackageNotifyThresHold(userInfo.getOrder_list().get(0).getNotifypackagethreshold(), context);

            // Vice minutes are stored as 0 whenever the vice flag is not positive, so expired vice
            // time never enters the remaining total.
            if (userInfo.getOrder_list().get(0).getVicepackage_outdateflag() <= 0) {
                SharedPrefUtil.setUserViceMocallingtime(0, context);
            } else {
                SharedPrefUtil.setUserViceMocallingtime(userInfo.getOrder_list().get(0).getVicemocallingtime(), context);
            }

            // The same rule applies to main minutes: a non-positive main flag stores 0 regardless
            // of the reported value.
            if (userInfo.getOrder_list().get(0).getPackage_outdateflag() <= 0) {
                SharedPrefUtil.setUserMocallingtime(0, context);
            } else {
                SharedPrefUtil.setUserMocallingtime(userInfo.getOrder_list().get(0).getMocallingtime(), context);
            }

            // The total is read back from the just-stored values, so it uses the zeroed figures.
            // For example, main flag 5 with 30 minutes and vice flag 0 with 20 minutes give a
            // total of 30, not 50.
            SharedPrefUtil.setMainRemainDate(userInfo.getOrder_list().get(0).getPackage_lastday(), context);
            SharedPrefUtil.setAccountRemainCallingTime(SharedPrefUtil.getUserViceMocallingtime(context) + SharedPrefUtil.getUserMocallingtime(context), context);
            SharedPrefUtil.setViceEndTime(userInfo.getOrder_list().get(0).getVicepackage_endtime(), context);

            // setViceMessage reads index 0 without checking, so it relies on this block's
            // non-empty guard.
            setViceMessage(userInfo.getOrder_list(), context);
        }

        // State 1 is never changed here. Otherwise a positive stored total forces 0 and a zero or
        // negative total forces 2. For example, main flag 1 with 0 minutes and vice flag 0 with 20
        // minutes give 0 at first, because the raw sum is 20. The stored total is then 0, so the
        // state becomes 2.
        if (SharedPrefUtil.getAccountRemainCallingTime(context) > 0) {
            isHasPackge = (isHasPackge == 1) ? isHasPackge : 0;
        } else if (isHasPackge != 1) {
            isHasPackge = 2;
        }

        SharedPrefUtil.setUserIsCallPhone(isHasPackge, context);
        Log.d(TAG, "setUserMsgLimit-------getMainRemainDate--->" + SharedPrefUtil.getMainRemainDate(context));
        Log.d(TAG, "setUserMsgLimit-------getPackageType--->" + SharedPrefUtil.getPackageType(context));

        // Passes the final stored total and the notify threshold to ShortCut.setAccountNotime.
        ShortCut.setAccountNotime(context, SharedPrefUtil.getAccountRemainCallingTime(context), SharedPrefUtil.getCallNotifyThresHold(context));
    }


    /**
     * Fills the vice-package description template and stores it as HTML. Entries with an empty key
     * are dropped. For each remaining key that occurs in the text, "#key" is replaced: keys
     * starting with "time" use DataUtils.spltDataChangeZoneTime of the value, and all others
     * become the value in a bold dark-coloured font tag. For example, "left #min min" with
     * min→"50" becomes "left <font color="#0F1826"><b>50</b></font> min". Replacements run in list
     * order on the evolving string. The caller must pass a non-empty list.
     */
    private static void setViceMessage(List<Order_list> orders, Context context) {
        String message = "";
        if (!TextUtils.isEmpty(orders.get(0).getVicepackagedesc())) {
            message = orders.get(0).getVicepackagedesc();
        }

        List<Vice_list> listInfo = new ArrayList<>();
        if (orders.get(0).getVicelist() != null) {
            List<Vice_list> vice_lists = orders.get(0).getVicelist();
            for (int i = 0; i < vice_lists.size(); i++) {
                if (!TextUtils.isEmpty(vice_lists.get(i).getKey())) {
                    Vice_list object = vice_lists.get(i);
                    listInfo.add(object);
                }
            }
        }
        if (listInfo.size() != 0) {
            for (int i = 0; i < listInfo.size(); i++) {
                // The presence test uses the bare key, while the replacement targets "#key". A key
                // that appears without "#" passes the test but changes nothing.
                if (message.contains(listInfo.get(i).getKey())) {
                    if (listInfo.get(i).getKey().startsWith("time")) {
                        String value = DataUtils.spltDataChangeZoneTime(listInfo.get(i).getValue());
                        message = message.replace("#" + listInfo.get(i).getKey(), value);
                    } else {
                        String bold = "<font color=\"#0F1826\"><b>替换</b></font>".replace("替换", listInfo.get(i).getValue());
                        message = message.replace("#" + listInfo.get(i).getKey(), bold);
                    }
                }
            }
        }

        // This fixed white, enlarged fragment is appended after all substitutions. The stored
        // message therefore always ends with it, even when the description was empty.
        String subMsg = "<font color=\"#FFFFFF\"><big><big>1</big></big></font>";
        String newMsg = message + subMsg;
        SharedPrefUtil.setViceAccountMessage(newMsg, context);
        Log.d(TAG, "setUserMsgLimit-------getPackageType--->" + SharedPrefUtil.getViceAccountMessage(context));
    }


    /**
     * Increments the stored login-failure count by one unless the result code is one of the listed
     * values. A stored count below 0 is never incremented, so a negative value stays as it is. For
     * example, 20000009 leaves the count unchanged, while any unlisted code moves 2 to 3.
     */
    public static void setLoginFailCount(int result, Context context) {
        int[] setCodes = new int[]{
                20000008,
                20000009,
                20000010,
                20000011,
                20000013,
                20000113,
                20000119,
        };
        if (!ArraysUtils.isContain(setCodes, result)) {
            if (SharedPrefUtil.getLoginFialCount(context) >= 0) {
                SharedPrefUtil.setLoginFialCount(SharedPrefUtil.getLoginFialCount(context) + 1, context);
            }
        }
    }

    /**
     * Stores how many sub-packages have status "1". For example, statuses "1", "0" and "1" store
     * 2. A null info or a null or empty list returns early and keeps the previously stored count.
     * The dialog methods below branch on whether this count is zero.
     */
    public static void setCpStatus(AllPackageInfo userInfo, Context context) {
        if (userInfo == null) {
            return;
        }
        if (userInfo.getSubpackage_list() == null || userInfo.getSubpackage_list().size() == 0) {
            return;
        }
        List<SubPackage_list> packageList = new ArrayList<>();
        for (SubPackage_list info : userInfo.getSubpackage_list()) {
            if ("1".equals(info.getPackage_status())) {
                packageList.add(info);
            }
        }
        SharedPrefUtil.setActiveCp(packageList.size(), context);
        JLog.d(TAG, "setCpStatus-------getActiveCp--->" + SharedPrefUtil.getActiveCp(context));

    }

    //*******************************************************************************************************************//

    /**
     * @function 提示套餐未激活或尚无套餐
     */

    public static void showNewTakeLimitDialog(final Context mContext) {

        // A non-zero stored count shows the activation prompt, whose right button opens
        // MyBillActivity. A zero count shows the buy prompt, which opens OrderPackageActivity. The
        // left button does nothing in either case. Both messages are formatted with the account
        // from UserInfoManager.readAccount.
        if (SharedPrefUtil.getActiveCp(mContext) != 0) {
            new thirdMTwoBtnDialog(mContext,
                    mContext.getResources().getString(R.string.third_dialog_title2),
                    mContext.getResources().getString(R.string.UPDATELOCATION_EMERGENCY_HAS_NOACTIVE,
                            UserInfoManager.readAccount(mContext)),
                    mContext.getResources().getString(R.string.clean_records_cancle),
                    mContext.getResources().getString(R.string.activation_package),
                    true, new thirdMTwoBtnDialog.DialogCallback() {
                @Override
                public void onrightEvent() {
                    MyBillActivity.toThisActivity(mContext, null);
                }

                @Override
                public void onleftEvent() {

                }
            }).show();
        } else {
            new thirdMTwoBtnDialog(mContext,
                    mContext.getResources().getString(R.string.third_dialog_title2),
                    mContext.getString(R.string.UPDATELOCATION_EMERGENCY_NO_PACKAGE,
                            UserInfoManager.readAccount(mContext)),
                    mContext.getResources().getString(R.string.clean_records_cancle),
                    mContext.getResources().getString(R.string.buy_package), true, new thirdMTwoBtnDialog.DialogCallback() {
                @Override
                public void onrightEvent() {
                    OrderPackageActivity.toThisActivity(mContext, null);
                }

                @Override
                public void onleftEvent() {


                }
            }).show();
        }

    }

    /**
     * Chooses a warning from the stored calling state and sub-package count. It returns true when
     * a dialog was shown, which happens only for states 1 and 2, and false otherwise. On false, no
     * dialog is shown and the callback is not invoked, so the caller must continue the call
     * itself. On true, the call continues only if the user taps the left button.
     */
    public static boolean showNewCallLimitDialog(Context mContext, final CallingCallBack callingCallBack) {
        Log.d(TAG, "showCallLimitDialog----setUserIsCallPhone--->" + SharedPrefUtil.getUserIsCallPhone(mContext));
        Log.d(TAG, "showCallLimitDialog---getPackageType--->" + SharedPrefUtil.getPackageType(mContext));
        // State 1 with a zero count shows the same text and buttons as state 2 with a zero count
        // below. Only the two non-zero-count cases differ in text.
        if (SharedPrefUtil.getUserIsCallPhone(mContext) == 1 && SharedPrefUtil.getActiveCp(mContext) == 0) {
            new thirdMTwoBtnDialog(mContext,
                    mContext.getResources().getString(R.string.third_dialog_title),
                    mContext.getResources().getString(R.string.nomocallingtime_hint),
                    mContext.getResources().getString(R.string.continue_call),
                    mContext.getResources().getString(R.string.order_package_later),
                    new thirdMTwoBtnDialog.DialogCallback() {
                        @Override
                        public void onleftEvent() {
                            // The callback is optional; a null one makes the left button a no-op.
                            if (callingCallBack != null) {
                                callingCallBack.OnCallingCallBack();
                            }
                        }

                        @Override
                        public void onrightEvent() {
                            OrderPackageActivity.toThisActivity(mContext, null);
                        }
                    }).show();
            return true;
        } else if (SharedPrefUtil.getUserIsCallPhone(mContext) == 1 && SharedPrefUtil.getActiveCp(mContext) != 0) {
            new thirdMTwoBtnDialog(mContext,
                    mContext.getResources().getString(R.string.third_dialog_title),
                    mContext.getResources().getString(R.string.nopackage_active),
                    mContext.getResources().getString(R.string.continue_call),
                    mContext.getResources().getString(R.string.activeing_package_yes),
                    new thirdMTwoBtnDialog.DialogCallback() {
                        @Override
                        public void onleftEvent() {
                            if (callingCallBack != null) {
                                callingCallBack.OnCallingCallBack();
                            }
                        }

                        @Override
                        public void onrightEvent() {
                            MyBillActivity.toThisActivity(mContext, null);
                        }
                    }).show();
            return true;
        } else if (SharedPrefUtil.getUserIsCallPhone(mContext) == 2 && SharedPrefUtil.getActiveCp(mContext) == 0) {
            new thirdMTwoBtnDialog(mContext,
                    mContext.getResources().getString(R.string.third_dialog_title),
                    mContext.getResources().getString(R.string.nomocallingtime_hint),
                    mContext.getResources().getString(R.string.continue_call),
                    mContext.getResources().getString(R.string.order_package_later),
                    new thirdMTwoBtnDialog.DialogCallback() {
                        @Override
                        public void onleftEvent() {
                            if (callingCallBack != null) {
                                callingCallBack.OnCallingCallBack();
                            }
                        }

                        @Override
                        public void onrightEvent() {
                            OrderPackageActivity.toThisActivity(mContext, null);
                        }
                    }).show();
            return true;
        } else if (SharedPrefUtil.getUserIsCallPhone(mContext) == 2 && SharedPrefUtil.getActiveCp(mContext) != 0) {
            new thirdMTwoBtnDialog(mContext,
                    mContext.getResources().getString(R.string.third_dialog_title),
                    mContext.getResources().getString(R.string.nocallingtime_active),
                    mContext.getResources().getString(R.string.continue_call),
                    mContext.getResources().getString(R.string.activeing_package_yes),
                    new thirdMTwoBtnDialog.DialogCallback() {
                        @Override
                        public void onleftEvent() {
                            if (callingCallBack != null) {
                                callingCallBack.OnCallingCallBack();
                            }
                        }

                        @Override
                        public void onrightEvent() {
                            MyBillActivity.toThisActivity(mContext, null);
                        }
                    }).show();
            return true;
        }
        // Reached for state 0 and for any other stored value.
        return false;
    }


    //*******************************************************************************************************************//

    /**
     * @function 账号剩余通话时间低于阈值的弹框
     */
    public static void checkRemainCallingTime(final Context context, final CallingCallBack callingCallBack) {

        // Warns when the stored remaining minutes lie between 0 and the notify threshold, both
        // inclusive; otherwise it invokes the callback at once. For example, with threshold 10, a
        // remainder of 5 or 0 shows a dialog, while 12 or -1 goes straight to the callback. The
        // stored values come from setNewUserMsgLimit and setCpStatus.
        JLog.d(TAG, "checkRemainCallingTime--->" +
                "getAccountRemainCallingTime:" + SharedPrefUtil.getAccountRemainCallingTime(context)
                + " getCallNotifyThresHold():" + SharedPrefUtil.getCallNotifyThresHold(context)
                + " getActiveCp():" + SharedPrefUtil.getActiveCp(context));

        if (SharedPrefUtil.getAccountRemainCallingTime(context) >= 0 && SharedPrefUtil.getAccountRemainCallingTime(context) <= SharedPrefUtil.getCallNotifyThresHold(context)) {
            // A non-zero sub-package count picks the activation text with packageTag true, which
            // opens MyBillActivity. A zero count picks the ordering text, which opens
            // OrderPackageActivity. Both messages embed the remaining minutes.
            if (SharedPrefUtil.getActiveCp(context) != 0) {
                orderOrActive(context, context.getResources()
                                .getString(R.string.noenoughcallingtime_active, String.valueOf(SharedPrefUtil.getAccountRemainCallingTime(context))),
                        context.getResources().getString(R.string.activeing_package_yes), true, callingCallBack);
            } else {
                orderOrActive(context, context.getResources()
                                .getString(R.string.notifythreshold_message, String.valueOf(SharedPrefUtil.getAccountRemainCallingTime(context))),
                        context.getResources().getString(R.string.order_package_later), false, callingCallBack);

            }
        } else {
            // Outside the warning range the call proceeds with no prompt, provided a callback was
            // given.
            if (callingCallBack != null) {
                callingCallBack.OnCallingCallBack();
            }
        }
    }

    /**
     * Shared two-button dialog: the left button continues through the optional callback, and the
     * right button opens MyBillActivity when packageTag is true and OrderPackageActivity
     * otherwise.
     */
    private static void orderOrActive(final Context mContext, String describe, String rightStr, final boolean packageTag,
                                      final CallingCallBack callingCallBack) {

        final thirdMTwoBtnDialog remainMocalltime_dialog = new thirdMTwoBtnDialog(mContext,
                mContext.getResources().getString(R.string.third_dialog_title),
                describe, mContext.getResources().getString(R.string.continue_call),
                rightStr, new thirdMTwoBtnDialog.DialogCallback() {
            @Override
            public void onleftEvent() {
                if (callingCallBack != null) {
                    callingCallBack.OnCallingCallBack();
                }
            }

            @Override
            public void onrightEvent() {
                if (packageTag) {
                    MyBillActivity.toThisActivity(mContext, null);
                } else {
                    OrderPackageActivity.toThisActivity(mContext, null);
                }
            }
        });
        remainMocalltime_dialog.show();
    }

    //*******************************************************************************************************************//

    /**
     * @function 提示用户开启权限
     */

    public static void requestPermissionHint(final Activity activity, final String msg,
                                             final int requestCode) {
        // Shows msg with a settings button that calls gotoPermissionSetting with requestCode. The
        // result of that screen comes back through the activity's onActivityResult. The other
        // button's callback is empty.
        final thirdMTwoBtnDialog dialog = new thirdMTwoBtnDialog(activity,
                activity.getResources().getString(R.string.third_dialog_title),
                msg, activity.getResources().getString(R.string.setting_not_permission),
                activity.getResources().getString(R.string.setting_permission), new thirdMTwoBtnDialog.DialogCallback() {
            @Override
            public void onrightEvent() {
                Log.d(TAG, "PositiveButton_onclick");
                gotoPermissionSetting(activity, requestCode);
            }

            @Override
            public void onleftEvent() {

            }

        });
        dialog.show();
    }


    /**
     * Same prompt as requestPermissionHint, but lets the caller observe dismissal through the
     * given listener.
     */
    public static void requestPermissionHintHasCb(final Activity activity, final String msg,
                                                  final int requestCode, final DialogInterface.OnDismissListener listener) {
        final thirdMTwoBtnDialog dialog = new thirdMTwoBtnDialog(activity,
                activity.getResources().getString(R.string.third_dialog_title),
                msg, activity.getResources().getString(R.string.setting_not_permission),
                activity.getResources().getString(R.string.setting_permission), new thirdMTwoBtnDialog.DialogCallback() {
            @Override
            public void onrightEvent() {
                Log.d(TAG, "PositiveButton_onclick");
                gotoPermissionSetting(activity, requestCode);
            }

            @Override
            public void onleftEvent() {

            }

        });
        // The listener is attached before show, so it is in place for any later dismissal.
        dialog.setOnDismissListener(listener);
        dialog.show();
    }


    /**
     * Builds a ROM-specific permission-settings intent from RomIdentifier's result and launches it
     * for a result with requestCode. Unmatched ROMs get the standard application-details screen
     * for this package. If the launch throws, for example because the named component is absent,
     * it retries once with the standard screen. A failure of that retry is not caught.
     */
    public static void gotoPermissionSetting(final Activity activity, int requestCode) {
        Intent intent = new Intent();
        ROM rom = RomIdentifier.getRomType(activity);
        String packageName = activity.getPackageName();
        Uri uri = Uri.fromParts("package", packageName, null);
        JLog.i(TAG, "rom" + rom.toString());

        switch (rom) {
            case MIUI: {
                // getMiuiVersion returns null on an I/O error or empty output. null matches none
                // of the version checks, so it leads to the standard details screen.
                String version = getMiuiVersion();

                // Only the exact strings "V6" and "V7" select this editor activity; "V8" and "V9"
                // select the next one.
                if ("V6".equals(version) || "V7".equals(version)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                } else if ("V8".equals(version) || "V9".equals(version)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                } else {
                    // Any other version string replaces the intent with the standard details
                    // screen for this package.
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(uri);
                }

                break;
            }
            case EMUI: {
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                break;
            }
            case Flyme: {
                intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("packageName", packageName);
                break;
            }
            case ColorOS: {
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity"));
                break;
            }
            case EUI: {
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps"));
                break;
            }
            case LG: {
                intent.setAction(Intent.ACTION_MAIN);
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
                break;
            }
            case Sony: {
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
                break;
            }
            case SmartisanOS: {
                // There is no break here or in the next case, so execution falls through to
                // default. All three paths end with the same application-details intent.
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(uri);
            }
            case SamSung: {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(uri);
            }
            default: {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(uri);
            }
        }

        // startActivityForResult throws when no activity resolves the intent, which the catch
        // below handles.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            // Rebuilds a fresh intent, dropping any component and extras set by the ROM branch.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(uri);
            activity.startActivityForResult(intent, requestCode);
            JLog.i("无法跳转权限界面, 开始跳转普通设置界面");
        }
    }

    /**
     * Runs getprop for the UI version property and returns the first output line. readLine returns
     * null when the output is empty. An IOException from exec or reading also returns null. The
     * finally block closes the reader whether or not reading succeeded.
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
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        JLog.i("MiuiVersion = " + line);

        return line;
    }


    /*==============================================免扰模式判断==================================================*/

    public static boolean isQuietMode(Context context) {
        // Decides quiet mode from two stored switches, the quiet period's start and end, and a
        // stored last time and start date. With the period mode off, the result is just the
        // general switch. With it on, the branches depend on TimeUtils.compareTwoTime(start, end)
        // and on whether daysOfTwo from the stored start date to today is 0 or 1. Each branch then
        // tests the current time against the period with TimeUtils.amongCurrentTime.
        boolean isQuiet = false;

        String currentTime = TimeUtils.getCurrentTimeStr();
        // The current time must split on ':' into at least two integer parts, for example "22:30"
        // into {22, 30}. Otherwise indexing or parseInt throws.
        String[] currentStr = currentTime.split(":");
        int[] currentTimeInt = {Integer.parseInt(currentStr[0]), Integer.parseInt(currentStr[1])};

        boolean isAlart = SharedPrefUtil.getQuietMode(context);
        boolean isQuietMode = SharedPrefUtil.getQuietDuringMode(context);
        String startTime = SharedPrefUtil.getStartQuietTime(context);
        String endTime = SharedPrefUtil.getEndQuietTime(context);
        String lastCurrentTime = SharedPrefUtil.getCurrentTime(context);

        // The three stored times must have the same form. A missing part or a non-numeric part
        // throws before any decision is made.
        final String[] startStr = startTime.split(":");
        String[] endStr = endTime.split(":");
        String[] lastCurrentStr = lastCurrentTime.split(":");
        final int[] startTimeInt = {Integer.parseInt(startStr[0]), Integer.parseInt(startStr[1])};
        final int[] endTimeInt = {Integer.parseInt(endStr[0]), Integer.parseInt(endStr[1])};
        int[] lastCurrentInt = {Integer.parseInt(lastCurrentStr[0]), Integer.parseInt(lastCurrentStr[1])};


        // Period mode only refines the general switch; with period mode off, the switch alone
        // decides at the bottom.
        if (isQuietMode) {      //是否开启时间段免扰
            if (isAlart) {      //免扰开关开启时

                if (TimeUtils.compareTwoTime(startTimeInt, endTimeInt)) {

                    // When the last stored time lies outside the period and the start date is
                    // today, this returns true at once without looking at the current time.
                    if (lastCurrentStr != null && !TimeUtils.amongCurrentTime(lastCurrentInt, startTimeInt, endTimeInt) &&
                            SharedPrefUtil.getStartDate(context) != null &&
                            TimeUtils.daysOfTwo(TimeUtils.getCurrentDate(), SharedPrefUtil.getStartDate(context)) == 0) {
                        return true;
                    }

                    // Otherwise quiet only while the current time is inside the period.
                    if (TimeUtils.amongCurrentTime(currentTimeInt, startTimeInt, endTimeInt)) {
                        isQuiet = true;
                    }

                } else if (lastCurrentStr != null && TimeUtils.amongCurrentTime(lastCurrentInt, startTimeInt, endTimeInt) &&
                        SharedPrefUtil.getStartDate(context) != null &&
                        TimeUtils.daysOfTwo(TimeUtils.getCurrentDate(), SharedPrefUtil.getStartDate(context)) == 0) {

                    // The last time was inside the period on the start date, so quiet holds only
                    // while the current time is still inside it.
                    if (TimeUtils.amongCurrentTime(currentTimeInt, startTimeInt, endTimeInt)) {
                        isQuiet = true;
                    }

                } else if (lastCurrentStr != null && TimeUtils.compareTwoTime(startTimeInt, lastCurrentInt) &&
                        SharedPrefUtil.getStartDate(context) != null &&
                        TimeUtils.daysOfTwo(TimeUtils.getCurrentDate(), SharedPrefUtil.getStartDate(context)) == 0) {

                    // A current time for which compareTwoTime(current, start) is false counts as
                    // quiet here, and so does any time inside the period.
                    if (!TimeUtils.compareTwoTime(currentTimeInt, startTimeInt)) {
                        isQuiet = true;
                    } else if (TimeUtils.amongCurrentTime(currentTimeInt, startTimeInt, endTimeInt)) {
                        isQuiet = true;
                    }

                } else if (lastCurrentStr != null && TimeUtils.compareTwoTime(lastCurrentInt, endTimeInt) &&
                        SharedPrefUtil.getStartDate(context) != null &&
                        TimeUtils.daysOfTwo(TimeUtils.getCurrentDate(), SharedPrefUtil.getStartDate(context)) == 0) {

                    // Same-day case where compareTwoTime(last, end) holds: quiet unconditionally.
                    isQuiet = true;

                } else if (lastCurrentStr != null && TimeUtils.compareTwoTime(lastCurrentInt, endTimeInt) &&
                        SharedPrefUtil.getStartDate(context) != null &&
                        TimeUtils.daysOfTwo(TimeUtils.getCurrentDate(), SharedPrefUtil.getStartDate(context)) == 1) {

                    // The same test one day after the start date: the same two quiet conditions as
                    // the same-day case above.
                    if (!TimeUtils.compareTwoTime(currentTimeInt, startTimeInt)) {
                        isQuiet = true;
                    } else if (TimeUtils.amongCurrentTime(currentTimeInt, startTimeInt, endTimeInt)) {
                        isQuiet = true;
                    }

                } else {
                    // No stored-state case matched: the current time alone decides.
                    if (TimeUtils.amongCurrentTime(currentTimeInt, startTimeInt, endTimeInt)) {
                        isQuiet = true;
                    } else {
                        isQuiet = false;
                    }
                }

            } else {
                // Switch off: each branch below can yield false even when the current time is
                // inside the period, depending on the stored last time and start date.
                if (TimeUtils.compareTwoTime(startTimeInt, endTimeInt)) {

                    if (lastCurrentStr != null && !TimeUtils.amongCurrentTime(lastCurrentInt, startTimeInt, endTimeInt) &&
                            SharedPrefUtil.getStartDate(context) != null &&
                            TimeUtils.daysOfTwo(TimeUtils.getCurrentDate(), SharedPrefUtil.getStartDate(context)) == 0) {
                        // Same day with the last time outside the period: quiet only while the
                        // current time is inside it.
                        if (TimeUtils.amongCurrentTime(currentTimeInt, startTimeInt, endTimeInt)) {
                            isQuiet = true;
                        } else {
                            isQuiet = false;
                        }
                    } else if (TimeUtils.compareTwoTime(endTimeInt, lastCurrentInt) && SharedPrefUtil.getStartDate(context) != null
                            && TimeUtils.daysOfTwo(TimeUtils.getCurrentDate(), SharedPrefUtil.getStartDate(context)) == 0) {
                        // When compareTwoTime(end, current) holds, the result is not quiet even
                        // before the period check.
                        if (TimeUtils.compareTwoTime(endTimeInt, currentTimeInt)) {
                            isQuiet = false;
                        } else if (TimeUtils.amongCurrentTime(currentTimeInt, startTimeInt, endTimeInt)) {
                            isQuiet = true;
                        } else {
                            isQuiet = false;
                        }
                    } else if (TimeUtils.compareTwoTime(lastCurrentInt, startTimeInt) && SharedPrefUtil.getStartDate(context) != null
                            && TimeUtils.daysOfTwo(TimeUtils.getCurrentDate(), SharedPrefUtil.getStartDate(context)) == 0) {
                        // Same day with compareTwoTime(last, start) true: never quiet, whatever
                        // the current time.
                        isQuiet = false;
                    } else if (TimeUtils.compareTwoTime(lastCurrentInt, startTimeInt) && SharedPrefUtil.getStartDate(context) != null
                            && TimeUtils.daysOfTwo(TimeUtils.getCurrentDate(), SharedPrefUtil.getStartDate(context)) == 1) {

                        // One day after the start date: the same end test as the same-day case
                        // above, then the period check.
                        if (TimeUtils.compareTwoTime(endTimeInt, currentTimeInt)) {
                            isQuiet = false;
                        } else if (TimeUtils.amongCurrentTime(currentTimeInt, startTimeInt, endTimeInt)) {
                            isQuiet = true;
                        } else {
                            isQuiet = false;
                        }
                    } else {
                        // Fallback: the current time alone decides.
                        if (TimeUtils.amongCurrentTime(currentTimeInt, startTimeInt, endTimeInt)) {
                            isQuiet = true;
                        } else {
                            isQuiet = false;
                        }
                    }

                } else {

                    if (lastCurrentStr != null && TimeUtils.amongCurrentTime(lastCurrentInt, startTimeInt, endTimeInt) &&
                            SharedPrefUtil.getStartDate(context) != null &&
                            TimeUtils.daysOfTwo(TimeUtils.getCurrentDate(), SharedPrefUtil.getStartDate(context)) == 0) {

                        // Same day with the last time inside the period: not quiet, whatever the
                        // current time.
                        isQuiet = false;

                    } else if (TimeUtils.compareTwoTime(startTimeInt, lastCurrentInt) &&
                            SharedPrefUtil.getStartDate(context) != null &&
                            TimeUtils.daysOfTwo(TimeUtils.getCurrentDate(), SharedPrefUtil.getStartDate(context)) == 0) {

                        // Same day with compareTwoTime(start, last) true: quiet only inside the
                        // period.
                        if (TimeUtils.amongCurrentTime(currentTimeInt, startTimeInt, endTimeInt)) {
                            isQuiet = true;
                        } else {
                            isQuiet = false;
                        }
                    } else {
                        if (TimeUtils.amongCurrentTime(currentTimeInt, startTimeInt, endTimeInt)) {
                            isQuiet = true;
                        } else {
                            isQuiet = false;
                        }
                    }
                }
            }

        } else {
            // With the period mode off, the general switch is returned as is.
            if (isAlart) {
                isQuiet = true;
            } else {
                isQuiet = false;
            }
        }

        return isQuiet;
    }


    /**
     * Starts the cost-query call only when no call screen is open and the first stored error text
     * does not match the no-network string. Otherwise it shows a one-button busy notice, or
     * delegates to NetCodeShowUtil with code 4000002. It ends in checkPermission, which may ask
     * for the microphone instead of dialing.
     */
    public static void queryCost(Context mContext) {
        // 通话中不允许再拨号
        if (ActivityCollector.isExistThisActivity(mContext, CallingActivity.class)
                || ActivityCollector.isExistThisActivity(mContext, CalledActivity.class)) {
            // The dialog's callback is empty; returning here ensures no second call is started
            // while CallingActivity or CalledActivity exists.
            new thirdMOneBtnDialog(mContext,
                    mContext.getResources().getString(R.string.third_dialog_title),
                    mContext.getResources().getString(R.string.calling_busy_dial_later),
                    "知道了", new thirdMOneBtnDialog.DialogCallback() {
                @Override
                public void onEvent() {

                }
            }).show();
            return;
        }

        // The check compares against the localized string resource. A null first entry skips this
        // branch and goes to the permission check.
        if (ShortCut.OldErrinfoMap[0] != null && ShortCut.OldErrinfoMap[0].equals(mContext.getResources().getString(R.string.nonet))) {
            NetCodeShowUtil.showAndNeJump(mContext, 4000002, null, null);
        } else {
            checkPermission(mContext);
        }
    }


    /**
     * Without RECORD_AUDIO on API 23 and above, it requests the permission with request code 1003
     * and returns without dialing. The activity's permission-result handler must start the call.
     * mContext is cast to Activity, so a non-Activity context throws ClassCastException on that
     * path. Below API 23 it always dials, since permissions are granted at install time.
     */
    private static void checkPermission(Context mContext) {


        boolean isHasCallLogPermission = PermissionUtils.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO);

        if (!isHasCallLogPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 1003);
        } else {
            // Passes the fixed peer number and the "dial" origin to CallingActivity through the
            // bundle keys "peernumber" and "come".
            Bundle bundle = new Bundle();
            bundle.putString("peernumber", "1008611");
            bundle.putString("come", "dial");
            CallingActivity.toThisActivity(mContext, bundle);
        }
    }

}
