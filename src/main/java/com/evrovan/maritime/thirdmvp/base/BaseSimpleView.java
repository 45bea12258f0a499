/*
 * View contract for screens that can navigate, show a progress dialog and show one- or two-button
 * dialogs; both simple base classes implement it.
 */
package com.evrovan.maritime.thirdmvp.base;

import android.os.Bundle;

import com.evrovan.maritime.thirdmvp.basedialog.OneBtnDialogCallback;
import com.evrovan.maritime.thirdmvp.basedialog.TwoBtnDialogCallback;

public interface BaseSimpleView extends BaseView {
    //活动跳转（启动）
    void toThisActivity(Class<?> cls, Bundle bundle);

    /**
     * Starts cls like toThisActivity and then closes the current screen.
     */
    void toThisActivityWithExit(Class<?> cls,Bundle bundle);

    //显示dialog
    void showProgressDialog(boolean isshow, String contentmsg);

    //只有一个按钮的弹框  一边按钮
    void showOneBtnDialog(String title, String hit, String conform, OneBtnDialogCallback callback);

    //两个按钮弹框
    void showTwoBtnDialog(String title, String hit, String leftconform, String rightconform, TwoBtnDialogCallback callback);
}
