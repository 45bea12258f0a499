/*
 * A class with no fields or methods that serves only as the declared type of the balance_list
 * fields.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class PrePay_balance_list {
}
