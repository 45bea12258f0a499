/*
 * Serializable recharge option with a string code and info, four float amounts (paid, given,
 * company and user counts) and a boolean selection flag, each read and written through plain
 * accessors that store values unchanged. RechargeResponse holds a list of these.
 */
package com.evrovan.maritime.model;

import java.io.Serializable;

public class RechargeItem implements Serializable {

    private String recharge_code;
    /**
     * The four amounts are independent floats; nothing here makes the user count equal paid plus
     * given, or relates the company count to them.
     */
    private float recharge_paycount;
    private float recharge_givencount;
    private float recharge_companycount;
    private float recharge_usercount;
    private String recharge_info;

    /**
     * Defaults to false; as a plain field it is serialized and printed by toString along with the
     * data fields.
     */
    private boolean isChecked;

    public String getRecharge_code() {
        return recharge_code;
    }

    public float getRecharge_companycount() {
        return recharge_companycount;
    }

    public float getRecharge_givencount() {
        return recharge_givencount;
    }

    public String getRecharge_info() {
        return recharge_info;
    }

    public float getRecharge_paycount() {
        return recharge_paycount;
    }

    public float getRecharge_usercount() {
        return recharge_usercount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The parameter is named checked, so the field can be assigned without this.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setRecharge_code(String recharge_code) {
        this.recharge_code = recharge_code;
    }

    public void setRecharge_companycount(float recharge_companycount) {
        this.recharge_companycount = recharge_companycount;
    }

    public void setRecharge_givencount(float recharge_givencount) {
        this.recharge_givencount = recharge_givencount;
    }

    public void setRecharge_info(String recharge_info) {
        this.recharge_info = recharge_info;
    }

    public void setRecharge_paycount(float recharge_paycount) {
        this.recharge_paycount = recharge_paycount;
    }

    public void setRecharge_usercount(float recharge_usercount) {
        this.recharge_usercount = recharge_usercount;
    }

    /**
     * Prints the floats unquoted, e.g. recharge_paycount=100.0, under the label Recharge_list.
     */
    @Override
    public String toString() {
        return "Recharge_list{" +
                "recharge_code='" + recharge_code + '\'' +
                ", recharge_paycount=" + recharge_paycount +
                ", recharge_givencount=" + recharge_givencount +
                ", recharge_companycount=" + recharge_companycount +
                ", recharge_usercount=" + recharge_usercount +
                ", recharge_info='" + recharge_info + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
