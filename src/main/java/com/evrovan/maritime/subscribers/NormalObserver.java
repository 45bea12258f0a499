/*
 * Observer callback that adds user-facing error feedback to BaseObserverCallBack: after the base
 * error handling, it may show a toast and a dialog, but only for two specific codes.
 */
package com.evrovan.maritime.subscribers;

import android.content.Context;

import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.wificallingmidlibrary.netbyokhttp.NetCodeAppserver;
import com.evrovan.wificallingmidlibrary.subscribers.BaseObserverCallBack;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

public class NormalObserver<T> extends BaseObserverCallBack<T> {

    /**
     * Both flags stay false with the two-argument constructor, so that path gives no toast or
     * dialog.
     */
    boolean isShowErrorToast;
    boolean isShowErrorDialog;


    public NormalObserver( SubscriberOnNextListener subscriberOnNextListener, Context context) {
        super(subscriberOnNextListener, context);
    }

    public NormalObserver( SubscriberOnNextListener subscriberOnNextListener, Context context,boolean isShowErrorToast,boolean isShowErrorDialog) {
        this(subscriberOnNextListener,context);
        this.isShowErrorDialog = isShowErrorDialog;
        this.isShowErrorToast=isShowErrorToast;
    }


    @Override
    public void onError(Throwable e) {
        // code is read only after super.onError(e) returns; for example, code 10000004 with only
        // isShowErrorToast true shows the text from NetCodeAppserver.getDesAddcode(10000004) as a
        // toast and no dialog.
        super.onError(e);
        // 仅对这两个错误码给出提示
        if(code==10000003||code==10000004)
        {
            if(isShowErrorToast) {
                ToastUtil.show(context,NetCodeAppserver.getDesAddcode(code));
            }
            if (isShowErrorDialog) {
                NetCodeShowUtil.showAndNeJump(context,10000003,null, null);
            }
        }
    }
}
