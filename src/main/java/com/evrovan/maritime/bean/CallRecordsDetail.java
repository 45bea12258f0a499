/*
 * Has no setters or constructor, so its fields are filled only by writing them directly, as
 * deserialization does. toString lists the records through each element's own toString, for
 * logging.
 */
package com.evrovan.maritime.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's consumption-record reply: a result code and description together with the call
 * records; calllog_list is null when the reply carries none.
 */
public class CallRecordsDetail implements Serializable {

    private String code;
    private String description;
    private List<CallRecords_list> calllog_list;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public List<CallRecords_list> getCalllog_list() {
        return calllog_list;
    }

    @Override
    public String toString() {
        // A null list prints as null.
        return "CallRecordsDetail{" +
                "code='" + code + '\'' +
                ", description='" + description + '\'' +
                ", calllog_list=" + calllog_list +
                '}';
    }
}
