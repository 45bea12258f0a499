/*
 * Serializable holder of a message number, type, date and content. The Record_* getters and
 * setters read and write the msg_* fields of the same meaning. printall writes all four to the log
 * at info level under the tag "Missmsg_list".
 */
package com.evrovan.maritime.bean;

import android.util.Log;

import java.io.Serializable;

public class Missmsg_list implements Serializable {
    private String msg_number;
    private String msg_type;
    private String msg_date;
    private String msg_content;

    public String getRecord_number() {
        return msg_number;
    }

    public void setRecord_number(String number) {
        this.msg_number = number;
    }

    public String getRecord_type() {
        return msg_type;
    }

    public void setRecord_type(String type) {
        this.msg_type = type;
    }

    public String getRecord_date() {
        return msg_date;
    }

    public void setRecord_date(String date) {
        this.msg_date = date;
    }

    public String getRecord_content () {
        return msg_content;
    }

    public void setRecord_content(String record_content) {
        msg_content = record_content;
    }

    /**
     * Output goes to the log, not to a return value. toString is not overridden, so string
     * conversion gives Object's default form.
     */
    public void printall()
    {
        Log.i("Missmsg_list","msg_number:"+msg_number+" msg_type:"+msg_type+" msg_date:"+msg_date+" msg_content:"+msg_content);

    }


}
