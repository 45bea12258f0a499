/*
 * Turns a numeric result code from a network call into an error dialog. Each known code picks a
 * localized string resource and shows it through MAlertDialog with the given intent. Unknown codes
 * fall back to the server's own message.
 */
package com.evrovan.maritime.uitl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.ui.MAlertDialog;

public class NetErrorHandler {
    /**
     * The intent is passed unchanged to every dialog. msg is read only in the default branch, so a
     * known code always shows the local text even when the server sent its own message.
     */
    public static void handleNetCode(Context ctx, int retCode, Intent intent, String msg) {
        switch (retCode) {
            // Several codes share the generic server error text: this one, 1000003, 20000001,
            // 20000004 and 20000012.
            case 1000001:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.SERVERERRORSTR), intent);
                break;
            case 1000003:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.SERVERERRORSTR), intent);
                break;
            // 1000004 is the only code mapped to the connection-exception text, and 4000002 the
            // only one mapped to the no-network text.
            case 1000004:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.CONNECTEXCEPTIONSTR), intent);
                break;
            case 4000002:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.nonet), intent);
                break;
            case 20000001:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.SERVERERRORSTR), intent);
                break;
            case 20000002:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.unknown_user), intent);
                break;
            case 20000004:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.SERVERERRORSTR), intent);
                break;
            case 20000005:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.send_verificationcode_failed), intent);
                break;
            case 20000006:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.code_request_too_often), intent);
                break;
            case 20000007:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.code_failed_for_need_currently_using_sim_card), intent);
                break;
            // Some codes share text: 20000108 shows the same as 20000008, and 20000109 the same as
            // 20000009. 20000013 and 20000113 both report an unregistered user, and 20000002 and
            // 20000119 an unknown user.
            case 20000008:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.verification_code_error), intent);
                break;
            case 20000009:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.verification_code_has_been_expired), intent);
                break;
            case 20000010:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.login_failed_for_need_verificationcode), intent);
                break;
            case 20000011:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.login_failed_for_need_the_right_place), intent);
                break;
            case 20000012:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.SERVERERRORSTR), intent);
                break;
            case 20000013:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.users_are_not_registered), intent);
                break;
            case 20000108:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.verification_code_error), intent);
                break;
            case 20000109://验证码已过期
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.verification_code_has_been_expired), intent);
                break;
            case 20000112:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.users_have_registed), intent);
                break;
            case 20000113:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.users_are_not_registered), intent);
                break;
            case 20000118:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.register_failed_for_other_reason), intent);
                break;
            case 20000119:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.unknown_user), intent);
                break;
            case 20000120:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.reset_pwd_failure), intent);
                break;
            case 20000137:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.lt_nubmer_regist), intent);
                break;
            case 30000001:
                MAlertDialog.showErrorDialog(ctx, ctx.getResources().getString(R.string.service_error), intent);
                break;
            // For an unlisted code, a dialog appears only when msg is non-empty. The code is
            // logged either way, so an empty message gives no visible feedback.
            default:
                if (!TextUtils.isEmpty(msg)) {
                    MAlertDialog.showErrorDialog(ctx, String.valueOf(msg), intent);
                }
                JLog.i("NetCodeShowUtil", "default code :" + retCode);
                break;
        }
    }

}
