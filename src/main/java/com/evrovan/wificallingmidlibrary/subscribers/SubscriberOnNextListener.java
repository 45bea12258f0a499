/*
 * Receives each result item, and receives errors already converted to ApiException by
 * BaseObserverCallBack.
 */
package com.evrovan.wificallingmidlibrary.subscribers;

import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;

/**
 * <p>
 * 成功回调处理
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);

    void onError(ApiException e);
}
