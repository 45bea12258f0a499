/*
 * Builds the three package requests the same way: the bound number, an authword of MD5(password +
 * current Unix seconds) and request-specific fields. Each request is posted through NetEngine
 * together with the millisecond time used for the authword. Each call also sets its endpoint on
 * the caller's handler, so a handler passed to two calls keeps only the last endpoint.
 */
package com.evrovan.wificallingmidlibrary.process;

import android.content.Context;

import com.evrovan.wificallingmidlibrary.bean.AllPackageInfo;
import com.evrovan.wificallingmidlibrary.bean.MaritimePackage;
import com.evrovan.wificallingmidlibrary.bean.MaritimePackageInfo;
import com.evrovan.wificallingmidlibrary.net.Api;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.net.NetEngine;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;

/**
 * 套餐：船舶套餐列表、用户全部套餐、套餐激活
 */
public class PackageProcess {

    /**
     * 获取船舶套餐信息
     */
    public static void getMaritimePackageMessage(Context context, String userName, String password, String list_timestamp,
                                                 String sort_timestamp, String number, MyJsonHttpResponseHandler handler) {
        MaritimePackageInfo packageInfo = new MaritimePackageInfo();
        packageInfo.setBindnumber(userName);
        // Read once and used twice, so the seconds in the authword and the time sent with the
        // request always agree.
        long currtime = System.currentTimeMillis();
        // Example: currtime 1234567 ms gives 1234 s, so the authword is the MD5 of the password
        // followed by "1234"; the integer division drops the milliseconds.
        packageInfo.setAuthword(Md5Encrypt.getMD5(password + currtime / 1000));
        packageInfo.setList_timestamp(list_timestamp);
        packageInfo.setSort_timestamp(sort_timestamp);
        packageInfo.setNumber(number);
        packageInfo.setDevice_type("android");
        handler.setHeadApi(Api.BUSINESS_INFO);
        NetEngine.submitPostTaskHeader(context, Api.BUSINESS_INFO, currtime, packageInfo, handler);
    }

    /**
     * 获取所有套餐信息
     */
    public static void getAllpPackageInfo(Context context, String userName, String password, String number, String channel,
                                          MyJsonHttpResponseHandler handler) {
        AllPackageInfo allPackageInfo = new AllPackageInfo();
        allPackageInfo.setBindnumber(userName);
        long currtime = System.currentTimeMillis();
        // Same authword rule as getMaritimePackageMessage, with its own currtime.
        allPackageInfo.setAuthword(Md5Encrypt.getMD5(password + currtime / 1000));
        allPackageInfo.setNumber(number);
        allPackageInfo.setChannel(channel);
        handler.setHeadApi(Api.USER_ALLPACKAGEINFO);
        NetEngine.submitPostTaskHeader(context, Api.USER_ALLPACKAGEINFO, currtime, allPackageInfo, handler);
    }

    /**
     * 套餐激活
     */
    public static void activeDataVoicePackage(Context context, String userName, String password, String orderId, String channel,
                                              MyJsonHttpResponseHandler handler) {
        MaritimePackage maritimePackage = new MaritimePackage();
        maritimePackage.setBindnumber(userName);
        long currtime = System.currentTimeMillis();
        // Same authword rule again; orderId names the package to activate.
        maritimePackage.setAuthword(Md5Encrypt.getMD5(password + currtime / 1000));
        maritimePackage.setOrderid(orderId);
        maritimePackage.setPackage_channel(channel);
        handler.setHeadApi(Api.USER_PACKAGEACTIVE);
        NetEngine.submitPostTaskHeader(context, Api.USER_PACKAGEACTIVE, currtime, maritimePackage, handler);
    }
}
