/*
 * Turns a numeric result code from a network or account request into an error dialog whose text
 * comes from the app's string resources. Two static methods share the same table of codes:
 * showAndNeJump shows its text through MAlertDialog.showErrorDialog, while
 * showAndNeJumpThirdDialog builds and shows a thirdMOneBtnDialog with the third_dialog_title and
 * confirm2 strings. Both pass the caller's Intent jump straight to the dialog they open, so they
 * never look at it themselves. For a code not in the table they fall back to the caller's message
 * and log the code through JLog. Nothing is stored between calls, so the two methods can be called
 * in any order and any number of times.
 */
package com.evrovan.maritime.uitl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.ui.MAlertDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

/**
 * Has no fields and only static methods, so each call depends only on its arguments and on the
 * string resources reached through the given Context.
 */
public class NetCodeShowUtil {

    /**
     * 按错误码弹出错误提示框，未知错误码时显示服务端返回的信息
     * @param context
     * @param code
     * @param jump
     * @param message
     */
    public static void showAndNeJump(Context context, int code, Intent jump,String message) {
        // Every case label is a distinct int constant, and Java rejects a repeated label at
        // compile time, so a new code needs its own case, or an existing case must be edited. The
        // order of the cases has no effect on which branch runs. context must not be null, because
        // each listed case calls context.getResources() before showing anything, and Java throws a
        // NullPointerException on a null receiver.
        switch (code) {

            // Codes 2, 3 and 4, and also 1000003, 1000005, 20000001, 20000004, 20000012 and
            // 20000166 further down, all show the same SERVERERRORSTR text. Only the appended
            // suffix tells them apart on screen: for code 3 the text is the SERVERERRORSTR string
            // followed by "(3)", because the int is turned into its decimal form by string
            // concatenation.
            case 2:
                //类似服务端异常。
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")", jump);
                // Each case ends in break; without it control would fall into the next case and a
                // second dialog would be shown for the same code.
                break;
            case 3:
                //类似服务端异常
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")", jump);
                break;
            case 4:
                //类似服务端异常
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")", jump);
                break;
            // The same SOCKETTIMEOUTEXCEPTION text is also used for 30000002 near the end of the
            // table. Code 1000001 shows it with "(1000001)" and 30000002 with "(30000002)", which
            // is the only visible difference between the two.
            case 1000001:
                //请求超时异常
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SOCKETTIMEOUTEXCEPTION)+"("+code+")", jump);
                break;
            case 1000003:
                //类似服务端异常
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")", jump);
                break;
            // 1000004 is the only code that shows CONNECTEXCEPTIONSTR. Like most cases, it appends
            // the code in parentheses so the user can quote it.
            case 1000004:
                //连接异常
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.CONNECTEXCEPTIONSTR)+"("+code+")", jump);
                break;
            case 1000005:
                //类似服务端异常
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")", jump);
                break;
            /*其他异常*/
            case 4000002:
                //类似无网络异常
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.nonet), jump);
                break;
            case 4000003:
                //内部错误
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.inner_error_hint)+"("+code+")", jump);
                break;
            // 4000007 uses inner_error_hint_repeat, a different string from the inner_error_hint
            // shown for 4000003 just above, though both get the code suffix.
            case 4000007:
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.inner_error_hint_repeat)+"("+code+")", jump);
                break;

            // From here on the codes sit in the 20000000 range, with 30000001 and 30000002 at the
            // end. They are listed in no strict numeric order; for example, 20000118 comes before
            // 20000112, and the switch does not depend on that order.
            case 20000001:
                //服务器异常
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")", jump);
                break;
            case 20000002:
                //未知用户
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.unknown_user)+"("+code+")", jump);
                break;

            case 20000004:
                //类似服务端异常
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")", jump);
                break;
            case 20000005:
                //验证码发送失败
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.send_verificationcode_failed)+"("+code+")", jump);
                break;
            case 20000006:
                //请求发送验证码过于频繁
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.code_request_too_often)+"("+code+")", jump);
                break;
            case 20000007:
                //错误 需要使用和申请号码相同
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.code_failed_for_need_currently_using_sim_card)+"("+code+")", jump);
                break;
            // 20000008 and 20000108 further down share the verification_code_error string. For
            // 20000008 the user sees that text followed by "(20000008)", and for 20000108 it is
            // followed by "(20000108)".
            case 20000008:
                //验证码错误
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.verification_code_error)+"("+code+")", jump);
                break;
            // 20000009 and 20000109 further down both map to verification_code_has_been_expired,
            // again told apart only by the suffix.
            case 20000009:
                //验证码已过期
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.verification_code_has_been_expired)+"("+code+")", jump);
                break;
            // 20000010 and 20000119 further down share login_failed_for_need_verificationcode.
            case 20000010:
                //服务端需要验证码错
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.login_failed_for_need_verificationcode)+"("+code+")", jump);
                break;
            // 20000011 has no existing note. It shows login_failed_for_need_the_right_place with
            // the usual "(20000011)" suffix.
            case 20000011:
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.login_failed_for_need_the_right_place)+"("+code+")", jump);
                break;
            case 20000012:
                //类似服务端异常
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")", jump);
                break;
            // 20000013 and 20000113 both show users_are_not_registered, so the suffix is the only
            // way to tell which of the two codes came back.
            case 20000013:
                //用户不存在
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.users_are_not_registered)+"("+code+")", jump);
                break;
            case 20000118:
                //注册其他原因
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.register_failed_for_other_reason)+"("+code+")", jump);
                break;
            case 20000112:
                //用户已注册
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.users_have_registed)+"("+code+")", jump);
                break;
            // 20000180 uses users_registed_failure, which is a different string from
            // register_failed_for_other_reason used for 20000118.
            case 20000180:
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.users_registed_failure)+"("+code+")", jump);
                break;
            case 20000113:
                //用户不存在
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.users_are_not_registered)+"("+code+")", jump);
                break;
            case 20000109:
                //验证码过期了
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.verification_code_has_been_expired)+"("+code+")", jump);
                break;
            case 20000108:
                //验证码错误
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.verification_code_error)+"("+code+")", jump);
                break;
            // Uses the getString overload that takes format arguments. The value returned by
            // UserInfoManager.readAccount(context) is substituted into the
            // SERVER3_UPDATELOCATION_HALT pattern the way String.format would do it. If the
            // pattern has no placeholder, the extra argument is ignored. No "(code)" suffix is
            // added here.
            case 20000100:
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SERVER3_UPDATELOCATION_HALT,UserInfoManager.readAccount(context)), jump);
                break;
            case 20000119:
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.login_failed_for_need_verificationcode)+"("+code+")", jump);
                break;
            case 20000120:
                //重置密码失败
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SERVER3_RESET_PASSWORD_FAIL)+"("+code+")", jump);
                break;
            case 20000166:
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")", jump);
                break;
            case 20000137:
                //该号码已经存在
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.lt_nubmer_regist)+"("+code+")", jump);
                break;
            // Shows SERVER3_LOGIN_HALT without the code suffix. The matching case in
            // showAndNeJumpThirdDialog does append "(20000027)", so the same code reads
            // differently in the two methods.
            case 20000027:
                //提示用户账号被停用
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SERVER3_LOGIN_HALT), jump);
                break;
            // 30000001 uses service_error, a separate resource from the SERVERERRORSTR text shared
            // by the other server-type codes.
            case 30000001:
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.service_error)+"("+code+")", jump);
                break;
            case 30000002:
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.SOCKETTIMEOUTEXCEPTION)+"("+code+")", jump);
                break;
            // message is read only in this branch; for every listed code it is ignored.
            // TextUtils.isEmpty is true for both null and "", so in those cases no dialog appears
            // and only the log line is written. For example, code 500 with message "Bad request"
            // shows a dialog reading "Bad request", while code 500 with a null message only logs
            // "default code :500". Unlike the listed cases, this branch appends no code to the
            // text.
            default:
                if (!TextUtils.isEmpty(message)) {
                    MAlertDialog.showErrorDialog(context, message + "", jump);
                }
                // Runs whether or not a dialog was shown, so every unlisted code leaves a trace in
                // the log even when the user sees nothing.
                JLog.i("NetCodeShowUtil","default code :"+ code);
                break;
        }

    }

    /**
     * 传递第三方跳回所用
     *
     * @param context
     * @param code
     * @param jump
     * @param message
     */
    public static void showAndNeJumpThirdDialog(Context context, int code, Intent jump,String message) {
        // Uses the same code table as showAndNeJump, but each listed case builds a new
        // thirdMOneBtnDialog and calls show() on it right away. The constructor receives the
        // context, the third_dialog_title string, the message text, the confirm2 string and jump,
        // in that order. As above, context must be non-null because every listed case reads its
        // resources first. Any change to the code table usually has to be made in both methods,
        // because nothing keeps them in step.
        switch (code) {



            // Each case creates a fresh dialog instance and keeps no reference to it after show(),
            // so calling twice for the same code opens two separate dialogs.
            case 2:
                //类似服务端异常。
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            // The SERVERERRORSTR text with a "(code)" suffix is shared here by 2, 3, 4, 1000003,
            // 1000005, 20000001, 20000004, 20000012 and 20000166, the same set as in
            // showAndNeJump.
            case 3:
                //类似服务端异常
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 4:
                //类似服务端异常
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 1000001:
                //请求超时异常
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SOCKETTIMEOUTEXCEPTION)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 1000003:
                //类似服务端异常
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 1000004:
                //连接异常
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.CONNECTEXCEPTIONSTR)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 1000005:
                //类似服务端异常
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            /*其他异常*/
            case 4000002:
                //类似无网络异常
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.nonet),
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 4000003:
                //内部错误
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.inner_error_hint)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 4000007:
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.inner_error_hint_repeat)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;

            case 20000001:
                //服务器异常
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000002:
                //未知用户
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.unknown_user)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000004:
                //类似服务端异常
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000005:
                //验证码发送失败
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.send_verificationcode_failed)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000006:
                //请求发送验证码过于频繁
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.code_request_too_often)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000007:
                //错误 需要使用和申请号码相同
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.code_failed_for_need_currently_using_sim_card)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000008:
                //验证码错误
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.verification_code_error)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000009:
                //验证码已过期
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.verification_code_has_been_expired)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000010:
                //服务端需要验证码错
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.login_failed_for_need_verificationcode)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000011:
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.login_failed_for_need_the_right_place)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000012:
                //类似服务端异常
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000013:
                //用户不存在
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.users_are_not_registered)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000118:
                //注册其他原因
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.register_failed_for_other_reason)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000112:
                //用户已注册
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.users_have_registed)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000180:
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.users_registed_failure)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000113:
                //用户不存在
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.users_are_not_registered)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000109:
                //验证码过期了
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.verification_code_has_been_expired)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000108:
                //验证码错误
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.verification_code_error)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            // Here SERVER3_UPDATELOCATION_HALT is fetched with the one-argument getString, so no
            // account value is formatted in, and "(20000100)" is appended. showAndNeJump passes
            // UserInfoManager.readAccount(context) as a format argument and adds no suffix, so the
            // two methods build this message differently.
            case 20000100:
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SERVER3_UPDATELOCATION_HALT)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            // This one case calls MAlertDialog.showErrorDialog instead of building a
            // thirdMOneBtnDialog. For 20000119 this method therefore shows the same kind of
            // dialog, with the same login_failed_for_need_verificationcode text, that
            // showAndNeJump shows.
            case 20000119:
                MAlertDialog.showErrorDialog(context, context.getResources().getString(R.string.login_failed_for_need_verificationcode)+"("+code+")", jump);
                break;
            case 20000120:
                //重置密码失败
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SERVER3_RESET_PASSWORD_FAIL)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000166:
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SERVERERRORSTR)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 20000137:
                //该号码已经存在
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.lt_nubmer_regist)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            // Unlike the 20000027 case in showAndNeJump, this branch appends "(20000027)" to
            // SERVER3_LOGIN_HALT.
            case 20000027:
                //提示用户账号被停用
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SERVER3_LOGIN_HALT)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 30000001:
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.service_error)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            case 30000002:
                new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                        context.getResources().getString(R.string.SOCKETTIMEOUTEXCEPTION)+"("+code+")",
                        context.getResources().getString(R.string.confirm2),jump).show();
                break;
            // Follows the same rule as the fallback in showAndNeJump: a null or empty message
            // means no dialog at all. A non-empty message is shown as the dialog body under the
            // third_dialog_title title with the confirm2 button text, and no code is appended.
            default:
                if (!TextUtils.isEmpty(message)) {
                    new thirdMOneBtnDialog(context,context.getResources().getString(R.string.third_dialog_title),
                            message + "",
                            context.getResources().getString(R.string.confirm2),jump).show();
                }
                // Uses the same "NetCodeShowUtil" tag and text as the log line in showAndNeJump.
                // So a log entry such as "default code :500" does not tell which of the two
                // methods wrote it.
                JLog.i("NetCodeShowUtil","default code :"+ code);
                break;
        }

    }
}
