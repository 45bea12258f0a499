/*
 * Wraps a list of ExchangeRate entries as a serializable BaseNet result; the list is stored and
 * returned as given, and may be null.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;
import java.util.List;

public class Exchangerate_list extends BaseNet implements Serializable{

    private List<ExchangeRate> exchangerate_list;

    public List<ExchangeRate> getExchangerate_list() {
        return exchangerate_list;
    }

    public void setExchangerate_list(List<ExchangeRate> exchangerate_list) {
        this.exchangerate_list = exchangerate_list;
    }
}
