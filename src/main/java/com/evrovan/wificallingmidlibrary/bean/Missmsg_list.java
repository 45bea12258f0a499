/*
 * Serializable entry for one message: number, type, date, content, index and marktype strings.
 */
package com.evrovan.wificallingmidlibrary.bean;

import com.evrovan.jlog.JLog;

import java.io.Serializable;

public class Missmsg_list implements Serializable {
    private String msg_number;
    private String msg_type;
    private String msg_date;
    private String msg_content;
    private String msg_index;
    private String marktype;


    /**
     * Accessors are named Record_* but read and write the msg_* fields; for example,
     * getRecord_content returns msg_content.
     */
    public String getRecord_content() {
        return msg_content;
    }
    public String getRecord_date() {
        return msg_date;
    }
    public String getRecord_number() {
        return msg_number;
    }
    public String getRecord_type() {
        return msg_type;
    }
    /**
     * msg_index and marktype have getters only, so this class never assigns them.
     */
    public String getMsg_index() {
        return msg_index;
    }
    public String getMarktype() {
        return marktype;
    }
    /**
     * Logs number, type, date and content under the Missmsg_list tag; index and marktype are left
     * out.
     */
    public void printall()
    {
        JLog.i("Missmsg_list","msg_number:"+msg_number+" msg_type:"+msg_type+" msg_date:"+msg_date+" msg_content:"+msg_content);
    }
    public void setRecord_content(String msg_content)
    {
        this.msg_content=msg_content;
    }
    public void setRecord_date(String msg_date)
    {
        this.msg_date=msg_date;
    }
    public void setRecord_number(String msg_number)
    {
        this.msg_number=msg_number;
    }
    public void setRecord_type(String msg_type)
    {
        this.msg_type=msg_type;
    }

}
