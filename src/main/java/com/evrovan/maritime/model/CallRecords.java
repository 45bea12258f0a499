/*
 * Serializable wrapper pairing a code and a description with a list of CallRecord entries. The
 * list is stored by reference exactly as passed and stays null until setCalllog_list runs.
 */
package com.evrovan.maritime.model;

import java.io.Serializable;
import java.util.List;

public class CallRecords implements Serializable {

    private String code;
    private String description;
    private List<CallRecord> calllog_list;

    public List<CallRecord> getCalllog_list() {
        return calllog_list;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public void setCalllog_list(List<CallRecord> calllog_list) {
        this.calllog_list = calllog_list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Nests each CallRecord's own toString inside the list's bracketed output, or prints
     * calllog_list=null when no list was set.
     */
    @Override
    public String toString() {
        return "CallRecordsDetail{" +
                "code='" + code + '\'' +
                ", description='" + description + '\'' +
                ", calllog_list=" + calllog_list +
                '}';
    }
}
