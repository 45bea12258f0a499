/*
 * Contract for a location refresh of a bound number that reports its outcome through exactly one
 * of six listener callbacks.
 */
package com.evrovan.wificallingmidlibrary.process.refresh;

public interface IRefresh {

    interface OnRefreshListener {
        void phoneOnline();

        void phoneOffline();

        void failedAndFinallyDo();

        void emergency();  //紧急更新位置

        void halt();  //更新位置停机

        void timeOut();  //更新位置超时
    }


    void refresh(String bindNum, String userKey, OnRefreshListener
            onRefreshListener);
}
