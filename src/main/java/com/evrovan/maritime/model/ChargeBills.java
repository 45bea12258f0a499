/*
 * Serializable wrapper pairing a code and a description with a list of PayOrder entries. The list
 * is stored by reference exactly as passed and stays null until setPayorder_list runs.
 */
package com.evrovan.maritime.model;

import java.io.Serializable;
import java.util.List;

public class ChargeBills implements Serializable {

    private String code;
    private String description;
    private List<PayOrder> payorder_list;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public List<PayOrder> getPayorder_list() {
        return payorder_list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPayorder_list(List<PayOrder> payorder_list) {
        this.payorder_list = payorder_list;
    }

    /**
     * Nests each PayOrder's own toString inside the list's bracketed output, or prints
     * payorder_list=null when no list was set.
     */
    @Override
    public String toString() {
        return "ChargeBills{" +
                "code='" + code + '\'' +
                ", description='" + description + '\'' +
                ", payorder_list=" + payorder_list +
                '}';
    }
}
