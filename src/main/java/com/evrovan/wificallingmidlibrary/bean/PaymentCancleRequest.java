/*
 * Payment-cancellation request built on BaseRequest that groups a payment section and a business
 * section, each an object of its own type set through a plain setter. Neither section is checked
 * or defaulted here, so a request built without them carries nulls.
 */
package com.evrovan.wificallingmidlibrary.bean;

import com.evrovan.wificallingmidlibrary.bean2.base.BaseRequest;

public class PaymentCancleRequest extends BaseRequest {

    private PaymentCancleList pay_list;
    private PaymentCancleBusinessList business_list;

    public PaymentCancleBusinessList getBusiness_list() {
        return business_list;
    }

    public PaymentCancleList getPay_list() {
        return pay_list;
    }

    public void setBusiness_list(PaymentCancleBusinessList business_list) {
        this.business_list = business_list;
    }

    public void setPay_list(PaymentCancleList pay_list) {
        this.pay_list = pay_list;
    }

    @Override
    public String toString() {
        // Each nested section is printed through its own toString, and null when unset.
        return "PaymentQueryRequest{" +
                "pay_list=" + pay_list +
                ", business_list=" + business_list +
                '}';
    }
}
