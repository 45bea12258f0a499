/*
 * Integer codes for the two payment channels, WeChat and Alipay.
 */
package com.evrovan.wificallingmidlibrary.process.alipay;

public class PayType {

    public static final int WECHAT = 1;
    public static final int ALIPAY = 2;
}
