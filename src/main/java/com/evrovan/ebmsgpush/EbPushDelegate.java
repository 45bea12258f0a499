/*
 * A lazily created singleton that picks a push implementation by device brand in init and then
 * forwards requests to it. setIntentDataCallBack hands an intent to that implementation to extract
 * message data, and setRegisterIdCallBack asks it for a registration id. If init has not run yet,
 * both call it themselves with the stored debug flag, which stays false until init is called.
 */
package com.evrovan.ebmsgpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrovan.ebmsgpush.a.a;
import com.evrovan.ebmsgpush.a.b;
import com.evrovan.ebmsgpush.a.c;
import com.evrovan.ebmsgpush.a.d;
import com.evrovan.ebmsgpush.a.e;
import com.evrovan.ebmsgpush.callback.IntentDataCallBack;
import com.evrovan.ebmsgpush.callback.RegisterIdCallBack;
import com.evrovan.ebmsgpush.push.IEbPush;
import com.evrovan.ebmsgpush.utils.TDDeviceUtils;

public class EbPushDelegate {
    public static final java.lang.String TAG = "EbPushDelegate";
    IEbPush ebPush;
/**
 * volatile is needed for the double-checked locking in getInstance, so other threads never see a
 * partly constructed instance.
 */
private static volatile EbPushDelegate instance;

    public static EbPushDelegate getInstance()
    {
        if (instance == null) {
            synchronized (EbPushDelegate.class) {
                if (instance == null) {
                    instance = new EbPushDelegate();
                }
            }
        }
        return instance;
    }
private EbPushDelegate()
{
}

    private boolean isDebug=false;
    public void init(Context context,boolean isDebug) {
        try {

            this.isDebug=isDebug;
            Log.i(TAG, "device BRAND" + TDDeviceUtils.BRAND);
            // Brands are checked in this order and the first match wins; a device matching none of
            // them gets class b.
            if (TDDeviceUtils.isOppo()) {//判断手机是否是oppo
                ebPush = new c(context,isDebug);
                Log.i(TAG, "oppo init");
            } else if (TDDeviceUtils.isVivo()) {
                ebPush = new d(context,isDebug);
                Log.i(TAG, "vivo init");
            } else if (TDDeviceUtils.isHuawei()) {

                ebPush = new a(context,isDebug);
                Log.i(TAG, "huawei init");
            }
            else if (TDDeviceUtils.isXiaomi()) {

                ebPush = new e(context,isDebug);
                Log.i(TAG, "xiaomi init");
            } else {
                ebPush = new b(context,isDebug);
                Log.i(TAG, "JIGUANG else init");
            }

        }catch (Exception e){
            // Exceptions are logged and swallowed, so ebPush keeps whatever value it had before
            // this call.
            e.printStackTrace();
            Log.i(TAG, "init: "+e.toString());

        }

    }
    public void setIntentDataCallBack(Context context, Intent intent, String[] PACKAGE_NAMES, IntentDataCallBack callback) {
        if (ebPush==null){
            Log.i(TAG, "ebpush is null");
            // Falls back to the debug flag from the last init call.
            init(context,isDebug);
        }
        ebPush.getPushMessage(intent, PACKAGE_NAMES, callback);
    }
//注册
    public void setRegisterIdCallBack(Context context, RegisterIdCallBack callback) {
        if (ebPush==null){
            Log.i(TAG, "ebpush is null");
            init(context,isDebug);
        }
        ebPush.getRegisterId(callback);
    }

}
