/*
 * Adds result_code and total_amount, both strings, to the BaseResponse of this package, which
 * provides getCode().
 */
package com.evrovan.wificallingmidlibrary.bean;

public class PaymentQueryResponse extends BaseResponse {
    private String result_code;
    private String total_amount;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    /**
     * Prints the inherited code first and then the two own fields, so the output is
     * PaymentQueryResponse{code='...', result_code='...', total_amount='...'}.
     */
    @Override
    public String toString() {
        return "PaymentQueryResponse{" +
                "code='" + getCode() + '\'' +
                ", result_code='" + result_code + '\'' +
                ", total_amount='" + total_amount + '\'' +
                '}';
    }
}
