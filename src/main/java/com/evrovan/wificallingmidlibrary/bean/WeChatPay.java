package com.evrovan.wificallingmidlibrary.bean;

/**
 * Description：(微信支付需要的数据)
 *
 */
public class WeChatPay {
}
