/*
 * Stand-in for the Aliyun phone-number auth SDK (com.mobile.auth.gatewayauth, not served by any registry). Number
 * auth asks the carrier's gateway, over mobile data, for a token that proves the SIM's number. The environment check
 * reports whether the device has a ready SIM and an active mobile data connection; no carrier gateway is reachable
 * from this host, so every token request fails, reported on the main thread.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mobile.auth.gatewayauth.model.InitResult;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private TokenResultListener listener;
    private boolean debug;

    private PhoneNumberAuthHelper() {
    }

    /** The one helper, now reporting to this listener. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context.getApplicationContext();
        instance.listener = listener;
        return instance;
    }

    public InitResult checkAuthEnvEnable() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        boolean simReady = telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
        boolean mobileData = network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_MOBILE;
        return new InitResult(simReady && mobileData, "");
    }

    /** Asks the carrier's gateway for a token within timeoutMs. */
    public void getAuthToken(int timeoutMs) {
        final TokenResultListener target = listener;
        if (target == null) {
            return;
        }
        final String reason = checkAuthEnvEnable().isCan4GAuth()
                ? "carrier gateway not reachable" : "no SIM with mobile data";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onTokenFailed(reason);
            }
        });
    }

    public void setDebugMode(boolean debug) {
        // The flag is only stored and nothing here reads it, so turning it on gives none of the
        // log output that the Aliyun SDK gives.
        this.debug = debug;
    }

    /** Stops reporting to the listener. */
    public void onDestroy() {
        listener = null;
    }
}
