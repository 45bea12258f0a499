package com.evrovan.ebauth.biz.json;

import android.content.Context;
import android.util.Log;

import com.evrovan.ebauth.biz.b.Md5Util;
import com.evrovan.ebauth.biz.util.SdkInitPrefs;
import com.evrovan.jlog.JLog;

public class SignHelper {
  /**
   * Hashes the timestamp in seconds together with the app secret and keeps the part after the first 16 characters.
   */
  public  static String  truncateSign(Context context,Long timestamp){
        String customappsecret=SdkInitPrefs.getAppSecret(context);
        long shijiancha=(timestamp/1000);
        // The seconds digits come first and the secret follows; swapping them changes the hash.
        String signstr= Md5Util.md5(shijiancha+customappsecret);
        JLog.i("截取前sign",signstr);
        Log.d("截取后16位3sign",signstr.substring(16));
        // The result is empty for a 16-character hash, and a shorter hash throws.
        return signstr.substring(16);
    }
}
