/*
 * Sends an update-location request for a bound number and turns the server's answer into listener
 * callbacks. refresh builds an UpdateLocation carrying an MD5 auth word and submits it through
 * NetEngine with a handler. Each handler outcome stores in SharedPrefUtil whether the update
 * succeeded and calls one listener method. Success maps to phoneOffline, failures are split by the
 * server's code, and no-network and the handler's finally hook each reach their own callback.
 */
package com.evrovan.wificallingmidlibrary.process.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.bean.UpdateLocation;
import com.evrovan.wificallingmidlibrary.model.SafeServerLoader;
import com.evrovan.wificallingmidlibrary.net.Api;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.net.NetEngine;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshProcess implements IRefresh {

    private final String TAG = RefreshProcess.class.getSimpleName();
    private final Context mContext;
    SafeServerLoader safeServerLoader;

    public RefreshProcess(Context context) {
        this.mContext = context;
        safeServerLoader = new SafeServerLoader();
    }


    @Override
    public void refresh(String bindNumber, String userKey, final OnRefreshListener onRefreshListener) {
        //记录起始时间
        JLog.d(TAG, "+++LibsMiddle_TIME_START_UPDATELOCATION+++" + System.currentTimeMillis());

        // A null or empty bind number returns before any request, so the listener receives no
        // callback at all.
        if (TextUtils.isEmpty(bindNumber)) {
            return;
        }
        final UpdateLocation updateLocation = new UpdateLocation();
        updateLocation.setBindnumber(bindNumber);
        // One clock reading feeds both the request header and the auth word, so the two agree. The
        // auth word uses whole seconds, for example time 5000123 gives 5000, and the MD5 is then
        // taken over userKey followed by "5000".
        final long time = System.currentTimeMillis();
        String authword = Md5Encrypt.getMD5(userKey + (time / 1000));
        updateLocation.setAuthword(authword);
        NetEngine.submitPostTaskHeader(mContext, Api.UPDATELOCATION, time, updateLocation, new MyJsonHttpResponseHandler(Api.UPDATELOCATION) {
            @Override
            public void resultSuccess(JSONObject response) throws JSONException {
                super.resultSuccess(response);
                Log.i(TAG, "UpdatelocationNet--updatelocationok");
                JLog.d(TAG, "+++SDK_TIME_END_UPDATELOCATION+++" + System.currentTimeMillis());
                // The listener runs before the flag is stored, so a listener that reads the flag
                // inside phoneOffline still sees the earlier value.
                onRefreshListener.phoneOffline();
                SharedPrefUtil.setIsUpdatelocationOk(true, mContext);

            }

            @Override
            public void resultFailure(JSONObject response) throws JSONException {
                super.resultFailure(response);
                JLog.d(TAG, "+++SDK_TIME_END_UPDATELOCATION+++" + System.currentTimeMillis());
                // The flag is cleared before the code is read. If the response has no "code",
                // getString throws JSONException and no listener method is called.
                SharedPrefUtil.setIsUpdatelocationOk(false, mContext);
                String code = response.getString("code");
                // Two codes map to phoneOnline, and 20000096 and 20000100 map to emergency and
                // halt. 20000079 and every unlisted code both end in failedAndFinallyDo.
                if (code.equals("20000081") || code.equals("20000092")) {
                    Log.i(TAG, "UpdatelocationNet--updatelocationfailed_phone_online");
                    onRefreshListener.phoneOnline();
                } else if (code.equals("20000079")) {
                    Log.i(TAG, "UpdatelocationNet--updatelocationfailed_other");
                    onRefreshListener.failedAndFinallyDo();
                } else if (code.equals("20000096")) {
                    Log.i(TAG, "UpdatelocationNet--User urgent updatelocation");
                    onRefreshListener.emergency();
                } else if (code.equals("20000100")) {
                    JLog.i(TAG, "位置更新停机-停机-resultFailure-other");
                    onRefreshListener.halt();
                } else {
                    Log.i(TAG, "UpdatelocationNet--updatelocationfailed_other");
                    onRefreshListener.failedAndFinallyDo();
                }
            }

            @Override
            public void timeOut() {
                super.timeOut();
                JLog.d(TAG, "+++SDK_TIME_END_UPDATELOCATION+++" + System.currentTimeMillis());
                Log.i(TAG, "UpdatelocationNet--updatelocationfailed_timeout");
                SharedPrefUtil.setIsUpdatelocationOk(false, mContext);
                // A timeout reports failedAndFinallyDo, not the listener's timeOut.
                onRefreshListener.failedAndFinallyDo();
            }

            @Override
            public void NotNet() {
                super.NotNet();
                JLog.d(TAG, "+++SDK_TIME_END_UPDATELOCATION+++" + System.currentTimeMillis());
                Log.i(TAG, "UpdatelocationNet--updatelocationfailed_finallyDo");
                SharedPrefUtil.setIsUpdatelocationOk(false, mContext);
                // Having no network is the case reported through the listener's timeOut callback.
                onRefreshListener.timeOut();
            }

            @Override
            public void finallyDo() {
                // Clears the flag and reports failedAndFinallyDo. If the base handler called this
                // after resultSuccess, the stored flag would end up false.
                super.finallyDo();
                SharedPrefUtil.setIsUpdatelocationOk(false, mContext);
                onRefreshListener.failedAndFinallyDo();
            }
        });


    }


}
