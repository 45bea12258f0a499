package com.evrovan.wificallingmidlibrary.bean;

/**
 * Business part of PaymentCancleRequest. No caller sets anything in it yet.
 */
public class PaymentCancleBusinessList {
}
