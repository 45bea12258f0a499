/*
 * Observer base that forwards each item to a SubscriberOnNextListener and converts every stream
 * error into an ApiException with a numeric code. onError classifies the throwable, stores the
 * code in a protected field, and passes the exception on when a listener is present. Subclasses
 * call super.onError first and then read that field. onComplete does nothing at this level.
 */
package com.evrovan.wificallingmidlibrary.subscribers;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;

import io.reactivex.observers.ResourceObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * Observable 执行控制器，对 Observable 传入的回调事件做出相应的处理
 */
public class BaseObserverCallBack<T> extends ResourceObserver<T> {
    private String TAG = getClass().getSimpleName();
    protected Context context;
    protected SubscriberOnNextListener mSubscriberOnNextListener;
    /**
     * Last error code set by onError; it stays 0 until an error arrives.
     */
    protected int code = 0;


    public BaseObserverCallBack(SubscriberOnNextListener mSubscriberOnNextListener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
    }


    @Override
    public void onError(Throwable e) {
        JLog.e(TAG, "Throwable exception :" + e.toString());
        // Classification order matters. A timeout gives 10000003 and a connection failure gives
        // 10000004. An ApiException keeps its own code and message. An HttpException gives
        // 10000005 with its message, and anything else gives 10000005 with an empty message. With
        // a null listener the error is only logged.
        if (e instanceof SocketTimeoutException) {//请求超时
            code = 10000003;
            if (mSubscriberOnNextListener != null) {
                mSubscriberOnNextListener.onError(new ApiException(code, ""));
            }
        } else if (e instanceof ConnectException) {//网络连接异常
            code = 10000004;
            if (mSubscriberOnNextListener != null) {
                mSubscriberOnNextListener.onError(new ApiException(code, ""));
            }
        } else if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            code = exception.getCode();
            String msg = exception.getMsg();
            if (mSubscriberOnNextListener != null) {
                mSubscriberOnNextListener.onError(new ApiException(code, msg));
            }
        } else if (e instanceof HttpException) {
            code = 10000005;
            String msg = e.getMessage();
            if (mSubscriberOnNextListener != null) {
                mSubscriberOnNextListener.onError(new ApiException(code, msg));
            }
        } else {
            code = 10000005;
            if (mSubscriberOnNextListener != null) {
                mSubscriberOnNextListener.onError(new ApiException(code, ""));
            }
        }


    }

    @Override
    public void onNext(T t) {
        // A null listener makes items disappear silently instead of throwing.
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onNext(t);
        }
    }

    @Override
    public void onComplete() {
    }


}
