/*
 * Response counterpart of PrePayRequest, built on BaseResponse with payment, package and balance
 * sections, each having a getter and setter. The package section shares PrePay_package_list with
 * the request, but the payment section is a PrePay_pay_list rather than the request's PrePayList.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class PrePayResponse extends BaseResponse {

    private PrePay_pay_list pay_list;
    private PrePay_package_list package_list;
    private PrePay_balance_list balance_list;

    public PrePay_balance_list getBalance_list() {
        return balance_list;
    }

    public PrePay_package_list getPackage_list() {
        return package_list;
    }

    public PrePay_pay_list getPay_list() {
        return pay_list;
    }

    public void setBalance_list(PrePay_balance_list balance_list) {
        this.balance_list = balance_list;
    }

    public void setPackage_list(PrePay_package_list package_list) {
        this.package_list = package_list;
    }

    public void setPay_list(PrePay_pay_list pay_list) {
        this.pay_list = pay_list;
    }
}
