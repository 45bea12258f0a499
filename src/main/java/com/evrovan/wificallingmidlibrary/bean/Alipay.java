package com.evrovan.wificallingmidlibrary.bean;

/**
 * Description：(支付宝支付需要的数据)
 *
 */
public class Alipay {
}
