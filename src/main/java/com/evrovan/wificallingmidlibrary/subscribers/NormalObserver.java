/*
 * Adds an optional toast on top of the base error conversion. After super.onError has set code, a
 * timeout or connection failure shows that code's description, but only when the toast flag is
 * true.
 */
package com.evrovan.wificallingmidlibrary.subscribers;

import android.content.Context;

import com.evrovan.wificallingmidlibrary.netbyokhttp.NetCodeAppserver;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

public class NormalObserver<T> extends BaseObserverCallBack<T> {
    boolean isShowErrorToast;
    boolean isShowErrorDialog;

    /**
     * This constructor leaves both flags false, so no toast is ever shown.
     */
    public NormalObserver(SubscriberOnNextListener mSubscriberOnNextListener, Context context) {
        super(mSubscriberOnNextListener, context);
    }

    public NormalObserver(SubscriberOnNextListener mSubscriberOnNextListener, Context context, boolean isShowError, boolean isShowErrorDialog) {
        this(mSubscriberOnNextListener, context);
        this.isShowErrorDialog = isShowErrorDialog;
        this.isShowErrorToast = isShowError;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Only the two network codes trigger a toast; ApiException and HTTP errors stay silent
        // here.
        if (code == 10000003 || code == 10000004) {//超时或连接异常，弹出提示
            if (isShowErrorToast) {
                ToastUtil.show(context, NetCodeAppserver.getDesAddcode(code));
            }
        }
    }

}
