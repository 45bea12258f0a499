package com.evrovan.wificallingmidlibrary.bean;

/**
 * Payment part of PaymentCancleRequest. No caller sets anything in it yet.
 */
public class PaymentCancleList {
}
