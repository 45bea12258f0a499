/*
 * Lets a RecordInfo row be handled as a CallRecord, either empty or as a full copy of an existing
 * row. It adds no fields or behavior of its own.
 */
package com.evrovan.wificallingmidlibrary.dao;

/**
 * A call record as the older screens and util.RecordDbUtils name it: a row of the RECORD_INFO table, stored and
 * deleted through RecordInfoDao like any RecordInfo.
 */
public class CallRecord extends RecordInfo {

    /**
     * Leaves every field at RecordInfo's defaults; the caller sets values before storing.
     */
    public CallRecord() {
    }

    /**
     * A copy of a row read from the table, id included.
     */
    public CallRecord(RecordInfo row) {
        // Arguments must follow RecordInfo's constructor order; two same-typed values swapped here
        // would still compile but end up in the wrong fields.
        super(row.getId(), row.getName(), row.getNumber(), row.getPhotourl(), row.getType(), row.getDate(),
                row.getDuration(), row.getMsg(), row.getArg1(), row.getArg2());
    }
}
