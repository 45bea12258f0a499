/*
 * Sends a location update for a bound number to the app server and maps each request outcome onto
 * an UpdateCallback method. updateLocation builds an UpdateLocation with a time-salted MD5
 * authword. It posts it with a fresh anonymous ApiCallback, so the notNet flag belongs to one
 * request. Result failures are split by the response code, while errors and timeouts report
 * onFailed.
 */
package com.evrovan.wificallingmidlibrary.api.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.auth.ApiClient;
import com.evrovan.wificallingmidlibrary.bean.UpdateLocation;
import com.evrovan.wificallingmidlibrary.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUpdateApiImpl implements LocationUpdateApi {
    private final String tag = LocationUpdateApiImpl.class.getSimpleName();
    /**
     * Held for the object's lifetime and passed to every ApiClient.post call.
     */
    private final Context context;
    public LocationUpdateApiImpl(Context context) {
        this.context = context;
    }


    /**
     * callback must be non-null; every handler below calls it without a check.
     */
    public void updateLocation(final String bindnumber, String authword, final UpdateCallback callback) {
        JLog.d(tag, "+++LibsMiddle_TIME_START_UPDATELOCATION+++" + System.currentTimeMillis());
        // An empty or null bindnumber returns before any request, and the callback is never
        // called.
        if(TextUtils.isEmpty(bindnumber)){
            return;
        }
        UpdateLocation updateLocation = new UpdateLocation();
        updateLocation.setBindnumber(bindnumber);
        long currentTimeMillis = System.currentTimeMillis();
        // MD5 of authword plus whole seconds, with the millis also sent as the request timestamp;
        // 5000 ms gives the suffix 5.
        updateLocation.setAuthword(Md5Util.md5(authword + currentTimeMillis / 1000L));
        ApiClient.post(context, "https://appserver.example:27443/wificalling_appserver/v1_0_2/updatelocation",
                Long.valueOf(currentTimeMillis), updateLocation,
                new ApiCallback("https://appserver.example:27443/wificalling_appserver/v1_0_2/updatelocation"){
            @Override
            public void onResultFailure(JSONObject data) throws JSONException {
                super.onResultFailure(data);
                JLog.d(tag, "+++SDK_TIME_END_UPDATELOCATION+++" + System.currentTimeMillis());
                // getString throws JSONException when the response has no code field, so such a
                // response skips every callback in this method.
                String errorCode = data.getString("code");
                // Either of these two codes reports onPhoneOnline; 20000079 and any other code
                // both report onFailed.
                if (errorCode.equals("20000081")
                        || errorCode.equals("20000092")) {
                    Log.i(tag, "UpdatelocationNet--updatelocationfailed_phone_online");
                    callback.onPhoneOnline();
                } else if (errorCode.equals("20000079")){
                    Log.i(tag, "UpdatelocationNet--updatelocationfailed_other");
                    callback.onFailed();
                } else {
                    Log.i(tag, "UpdatelocationNet--updatelocationfailed_other");
                    callback.onFailed();
                }
            }

            @Override
            public void onResultSuccess(JSONObject response) throws JSONException {
                super.onResultSuccess(response);
                Log.i(tag, "UpdatelocationNet--updatelocationok");
                JLog.d(tag, "+++SDK_TIME_END_UPDATELOCATION+++" + System.currentTimeMillis());
                callback.onSucceeded();
            }

            // Set by onNotNet and read in onFinish; it starts false for each new request.
            private boolean notNet;

            @Override
            public void onNotNet() {
                super.onNotNet();
                notNet = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                JLog.d(tag, "+++SDK_TIME_END_UPDATELOCATION+++" + System.currentTimeMillis());
                Log.i(tag, "UpdatelocationNet--updatelocationfailed_finallyDo");
                // onFinish forwards to onFinally, which both callers read as no network, only when
                // the request found no network.
                if (notNet) {
                    callback.onFinally();
                }
            }

            @Override
            public void onError() {
                super.onError();
                // Both error and timeout report onFailed, so callers cannot tell them apart.
                callback.onFailed();
            }

            @Override
            public void onTimeout() {
                super.onTimeout();
                JLog.d(tag, "+++SDK_TIME_END_UPDATELOCATION+++" + System.currentTimeMillis());
                Log.i(tag, "UpdatelocationNet--updatelocationfailed_timeout");
                callback.onFailed();
            }
        });
    }
}
