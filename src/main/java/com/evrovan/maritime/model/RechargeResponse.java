/*
 * Serializable wrapper pairing a code and a description with a list of RechargeItem entries. The
 * list is stored by reference exactly as passed and stays null until setRecharge_list runs.
 */
package com.evrovan.maritime.model;

import java.io.Serializable;
import java.util.List;

public class RechargeResponse implements Serializable {

    private String code;
    private String description;
    private List<RechargeItem> recharge_list;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public List<RechargeItem> getRecharge_list() {
        return recharge_list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRecharge_list(List<RechargeItem> recharge_list) {
        this.recharge_list = recharge_list;
    }

    /**
     * Each nested RechargeItem also prints its isChecked flag, so the selection state shows in
     * this output.
     */
    @Override
    public String toString() {
        return "RechargeMessage{" +
                "code='" + code + '\'' +
                ", description='" + description + '\'' +
                ", recharge_list=" + recharge_list +
                '}';
    }
}
