/*
 * Activity base that implements BaseSimpleView: it starts other activities, shows the shared
 * progress dialog and builds one- or two-button dialogs whose button events go to optional
 * callbacks. The latest dialog of each kind is kept in a field, so leaving through
 * toThisActivityWithExit or destroying the activity dismisses it and clears the reference.
 */
package com.evrovan.maritime.thirdmvp.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.basedialog.OneBtnDialogCallback;
import com.evrovan.maritime.thirdmvp.basedialog.TwoBtnDialogCallback;
import com.evrovan.maritime.ui.ThirdMProgressDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;

public abstract class BaseSimpleActivity extends MBaseActivity implements BaseSimpleView {
    /**
     * 跳转到新页面
     *
     * @param cls      　跳转坐标
     * @param bundle 　传递参数
     */
    public void toThisActivity(Class cls,Bundle bundle){

        Intent intent=new Intent(this,cls);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        // setFlags replaces any existing flags, so the intent is started with only
        // FLAG_ACTIVITY_NEW_TASK set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * 关闭当前页面并跳转到新页面
     *
     * @param cls      　跳转坐标
     * @param bundle 　传递参数
     */
    public void toThisActivityWithExit(Class<?> cls,Bundle bundle){

        // The next activity is started before the dialogs are dismissed and this activity
        // finishes.
        toThisActivity(cls, bundle);
        if(thirdMOneBtnDialog!=null) {
            thirdMOneBtnDialog.dismiss();
            thirdMOneBtnDialog = null;
        }
        if(thirdMTwoBtnDialog!=null) {
            thirdMTwoBtnDialog.dismiss();
            thirdMTwoBtnDialog = null;
        }
        finish();
    }
    @Override
    public void showProgressDialog(boolean isshow, String contentmsg) {
        if(isshow){
            // With isshow false, contentmsg is ignored and ThirdMProgressDialog.cancle() is
            // called.
            ThirdMProgressDialog.show(this, contentmsg, "loading_whitebig_lot.json");
        }else {
            ThirdMProgressDialog.cancle();
        }
    }
    /**
     * Holds only the most recent one-button dialog; a second call to showOneBtnDialog replaces the
     * reference, so onDestroy then dismisses only the newer one.
     */
    thirdMOneBtnDialog thirdMOneBtnDialog;

    @Override
    public void showOneBtnDialog(String title, String hit, String conform, final OneBtnDialogCallback callback) {
        // Empty or null title and confirm text fall back to string resources; for example,
        // showOneBtnDialog(null, hint, "", cb) uses third_dialog_title and clean_records_confirm.
        String titlestring = TextUtils.isEmpty(title) ? getResources().getString(R.string.third_dialog_title) : title;
        String confirmstring = TextUtils.isEmpty(conform) ? getResources().getString(R.string.clean_records_confirm) : conform;

        thirdMOneBtnDialog = new thirdMOneBtnDialog(this, titlestring, hit, confirmstring,
                new thirdMOneBtnDialog.DialogCallback() {
                    @Override
                    public void onEvent() {
                        // A null callback is allowed; the button event is then ignored.
                        if (callback != null) {
                            callback.onClick();
                        }
                    }
                });
        thirdMOneBtnDialog.show();
    }
    thirdMTwoBtnDialog thirdMTwoBtnDialog;

    @Override
    public void showTwoBtnDialog(String title, String hit, String leftconform, String rightconform, final TwoBtnDialogCallback callback) {
        // Only the title has a resource default; the two button labels are passed through as
        // given.
        String titlestring = TextUtils.isEmpty(title) ? getResources().getString(R.string.third_dialog_title) : title;
        thirdMTwoBtnDialog = new thirdMTwoBtnDialog(this, titlestring, hit, leftconform, rightconform,
                new thirdMTwoBtnDialog.DialogCallback() {
                    @Override
                    public void onleftEvent() {
                        if (callback != null) {
                            callback.onLeftClick();
                        }
                    }

                    @Override
                    public void onrightEvent() {
                        if (callback != null) {
                            callback.onRightClick();
                        }
                    }
                });
        thirdMTwoBtnDialog.show();
    }


    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy(), whereas the fragment version calls super
        // first.
        if(thirdMOneBtnDialog!=null) {
            thirdMOneBtnDialog.dismiss();
            thirdMOneBtnDialog = null;
        }
        if(thirdMTwoBtnDialog!=null) {
            thirdMTwoBtnDialog.dismiss();
            thirdMTwoBtnDialog = null;
        }
        super.onDestroy();
    }
}
