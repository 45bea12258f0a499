/*
 * Fragment counterpart of the simple activity base: it extends BaseFragment as a raw type and
 * implements BaseSimpleView by starting activities with the fragment's context, showing the shared
 * progress dialog and building one- or two-button dialogs. The latest dialog of each kind is held
 * in a field and dismissed in onDestroy.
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

/**
 * Because BaseFragment is used raw, bindLayout, initView and createPresenter remain for subclasses
 * to implement, with unchecked presenter and view types.
 */
public abstract class BaseSimpleFragment extends BaseFragment implements BaseSimpleView {

    /**
     * 跳转到新页面
     *
     * @param cls      　跳转坐标
     * @param bundle 　传递参数
     */
    public void toThisActivity(Class<?> cls,Bundle bundle){
        // getContext() is null while the fragment is detached, so these calls need an attached
        // fragment.
        Intent intent=new Intent(getContext(),cls);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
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

        toThisActivity(cls, bundle);
        // Finishes the host activity rather than removing the fragment; getActivity() must be
        // non-null here.
        getActivity().finish();
    }

    @Override
    public void showProgressDialog(boolean isshow, String contentmsg) {
        if(isshow){
            // Uses the same static progress dialog as the activity base, shown with the fragment's
            // context.
            ThirdMProgressDialog.show(getContext(), contentmsg, "loading_whitebig_lot.json");
        }else {
            ThirdMProgressDialog.cancle();
        }
    }
    /**
     * Only the latest one-button dialog is kept; one shown by an earlier call is no longer
     * referenced here.
     */
    thirdMOneBtnDialog thirdMOneBtnDialog;

    @Override
    public void showOneBtnDialog(String title, String hit, String conform, final OneBtnDialogCallback callback) {
        String titlestring = TextUtils.isEmpty(title) ? getResources().getString(R.string.third_dialog_title) : title;
        // An empty title or confirm text is replaced by the third_dialog_title or
        // clean_records_confirm string.
        String confirmstring = TextUtils.isEmpty(conform) ? getResources().getString(R.string.clean_records_confirm) : conform;

        thirdMOneBtnDialog = new thirdMOneBtnDialog(getContext(), titlestring, hit, confirmstring,
                new thirdMOneBtnDialog.DialogCallback() {
                    @Override
                    public void onEvent() {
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
        // Button labels get no defaults; only an empty title is replaced.
        String titlestring = TextUtils.isEmpty(title) ? getResources().getString(R.string.third_dialog_title) : title;

        thirdMTwoBtnDialog = new thirdMTwoBtnDialog(getContext(), titlestring, hit, leftconform, rightconform,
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
    public void onDestroy() {
        // super.onDestroy runs first, so BaseFragment detaches the presenter before the dialogs
        // are dismissed.
        super.onDestroy();
        if(thirdMOneBtnDialog!=null) {
            thirdMOneBtnDialog.dismiss();
            thirdMOneBtnDialog = null;
        }
        if(thirdMTwoBtnDialog!=null) {
            thirdMTwoBtnDialog.dismiss();
            thirdMTwoBtnDialog = null;
        }

    }
}
