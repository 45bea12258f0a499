/*
 * Payment-query request built on BaseRequest that groups a payment section and a business section,
 * using query-specific types. Nothing here fills in or checks either section, so both are null
 * until set.
 */
package com.evrovan.wificallingmidlibrary.bean;

import com.evrovan.wificallingmidlibrary.bean2.base.BaseRequest;

public class PaymentQueryRequest extends BaseRequest {

    private PaymentQList pay_list;
    private PaymentQBusinessList business_list;

    public PaymentQBusinessList getBusiness_list() {
        return business_list;
    }

    public PaymentQList getPay_list() {
        return pay_list;
    }

    public void setBusiness_list(PaymentQBusinessList business_list) {
        this.business_list = business_list;
    }

    public void setPay_list(PaymentQList pay_list) {
        this.pay_list = pay_list;
    }

    @Override
    public String toString() {
        // The two sections are printed through their own toString methods.
        return "PaymentQueryRequest{" +
                "pay_list=" + pay_list +
                ", business_list=" + business_list +
                '}';
    }
}
