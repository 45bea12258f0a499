/*
 * Prepay request built on BaseRequest with a payment section and a package section, each exposed
 * through a getter and setter. The package section uses the same PrePay_package_list type as
 * PrePayResponse.
 */
package com.evrovan.wificallingmidlibrary.bean;

import com.evrovan.wificallingmidlibrary.bean2.base.BaseRequest;

public class PrePayRequest extends BaseRequest {

    private PrePayList pay_list;
    private PrePay_package_list package_list;
    private PrePay_balance_list balance_list;

    public PrePay_package_list getPackage_list() {
        return package_list;
    }

    public PrePayList getPay_list() {
        return pay_list;
    }

    public void setPackage_list(PrePay_package_list package_list) {
        this.package_list = package_list;
    }

    public void setPay_list(PrePayList pay_list) {
        this.pay_list = pay_list;
    }
}
