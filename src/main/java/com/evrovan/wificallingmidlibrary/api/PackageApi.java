/*
 * Builds the signed request bodies for the package endpoints and posts them through ApiClient with
 * the caller's callback. Each method sets the bound number, an authword of MD5(password plus
 * current second) and its own fields. The second comes from the same millisecond reading that
 * postWithTimestamp receives. It then gives the callback its endpoint before posting. No reply is
 * handled here; parsing and any follow-up belong to the supplied ApiCallback.
 */
package com.evrovan.wificallingmidlibrary.api;

import android.content.Context;

import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.auth.ApiClient;
import com.evrovan.wificallingmidlibrary.bean.AllPackageInfo;
import com.evrovan.wificallingmidlibrary.bean.MaritimePackage;
import com.evrovan.wificallingmidlibrary.bean.MaritimePackageInfo;
import com.evrovan.wificallingmidlibrary.util.Md5Util;

public class PackageApi {

    /**
     * 获取船舶套餐信息
     * @param mContext
     * @param userName
     * @param password
     * @param list_timestamp
     * @param sort_timestamp
     * @param number
     * @param callback
     */
    public static void getBusinessInfo(Context mContext, String userName, String password, String list_timestamp, String sort_timestamp,
                                       String number, ApiCallback callback) {

        // Paged query: list_timestamp, sort_timestamp and number are passed through as given, and
        // device type is always android.
        MaritimePackageInfo packageInfo = new MaritimePackageInfo();
        packageInfo.setBindnumber(userName);

        long currtime = System.currentTimeMillis();
        // Integer division drops the milliseconds, e.g. 1700000000999 becomes 1700000000, so the
        // digest changes only once per second.
        packageInfo.setAuthword(Md5Util.md5(password + currtime / 1000));

        packageInfo.setList_timestamp(list_timestamp);
        packageInfo.setSort_timestamp(sort_timestamp);
        packageInfo.setNumber(number);
        packageInfo.setDevice_type("android");

        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/business_info";
        // The callback is told its endpoint before the post starts, as MessageApi does through the
        // ApiCallback constructor.
        callback.setUrl(url);
        ApiClient.postWithTimestamp(mContext, url, currtime, packageInfo, callback);
    }


    /**
     * 获取所有套餐信息
     * @param mContext
     * @param userName
     * @param password
     * @param number
     * @param channel
     * @param callback
     */
    public static void getAllPackageInfo(Context mContext, String userName, String password, String number, String channel, ApiCallback callback) {

        // Signed the same way as getBusinessInfo, with number and channel sent unchanged.
        AllPackageInfo allPackageInfo = new AllPackageInfo();
        allPackageInfo.setBindnumber(userName);

        long currtime = System.currentTimeMillis();
        allPackageInfo.setAuthword(Md5Util.md5(password + currtime / 1000));

        allPackageInfo.setNumber(number);
        allPackageInfo.setChannel(channel);

        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/user_allpackageinfo";
        callback.setUrl(url);
        ApiClient.postWithTimestamp(mContext, url, currtime, allPackageInfo, callback);
    }

    /**
     * 套餐激活
     * @param mContext
     * @param userName
     * @param password
     * @param orderId
     * @param channel
     * @param callback
     */
    public static void activatePackage(Context mContext, String userName, String password, String orderId, String channel, ApiCallback callback) {

        // Activation is keyed by orderId, and the channel goes into package_channel rather than a
        // plain channel field.
        MaritimePackage maritimePackage = new MaritimePackage();
        maritimePackage.setBindnumber(userName);

        long currtime = System.currentTimeMillis();
        maritimePackage.setAuthword(Md5Util.md5(password + currtime / 1000));

        maritimePackage.setOrderid(orderId);
        maritimePackage.setPackage_channel(channel);

        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/user_packageactive";
        callback.setUrl(url);
        ApiClient.postWithTimestamp(mContext, url, currtime, maritimePackage, callback);
    }
}
