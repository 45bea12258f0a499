/*
 * Declares UpdateCallback, the four outcome methods through which LocationUpdateApiImpl reports a
 * location update.
 */
package com.evrovan.wificallingmidlibrary.api.location;

public interface LocationUpdateApi {

    interface UpdateCallback {
        void onSucceeded();
        void onFailed();
        void onPhoneOnline();
        void onFinally();
    }

}
