/*
 * Holds one row of the MESSAGE_INFO table as nullable wrapper fields. MessageInfoDao fills these
 * fields from a cursor and binds them back into SQL statements. A null id means the row has not
 * been inserted yet. Getters and setters do no checking, so any value, null included, passes
 * through unchanged, and clone gives an independent copy.
 */
package com.evrovan.wificallingmidlibrary.dao;

/**
 * Entity mapped to table "MESSAGE_INFO".
 */
public class MessageInfo implements Cloneable {

    /**
     * Primary key; it stays null until an insert, after which the DAO writes the generated row id
     * back here.
     */
    private Long id;
    private String msg_peernumber;
    private String msg_peername;
    private String msg_mynumber;
    private String msg_content;
    private Long msg_time;
    private Integer msg_type;
    /**
     * This is an Integer rather than a boolean, so any whole number or null round-trips through
     * the INTEGER column unchanged.
     */
    private Integer msg_isme;
    private Integer msg_isread;
    private String msg_pic;
    private String msg_arg1;
    private String msg_arg2;

    /**
     * Every field starts null; callers fill them through the setters.
     */
    public MessageInfo() {
    }

    public MessageInfo(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order that MessageInfoDao.readEntity reads from the
     * cursor. Swapping two parameters of the same type here would compile and silently swap stored
     * data.
     */
    public MessageInfo(Long id, String msg_peernumber, String msg_peername, String msg_mynumber, String msg_content, Long msg_time, Integer msg_type, Integer msg_isme, Integer msg_isread, String msg_pic, String msg_arg1, String msg_arg2) {
        this.id = id;
        this.msg_peernumber = msg_peernumber;
        this.msg_peername = msg_peername;
        this.msg_mynumber = msg_mynumber;
        this.msg_content = msg_content;
        this.msg_time = msg_time;
        this.msg_type = msg_type;
        this.msg_isme = msg_isme;
        this.msg_isread = msg_isread;
        this.msg_pic = msg_pic;
        this.msg_arg1 = msg_arg1;
        this.msg_arg2 = msg_arg2;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsg_peernumber() {
        return msg_peernumber;
    }

    public void setMsg_peernumber(String msg_peernumber) {
        this.msg_peernumber = msg_peernumber;
    }

    public String getMsg_peername() {
        return msg_peername;
    }

    public void setMsg_peername(String msg_peername) {
        this.msg_peername = msg_peername;
    }

    public String getMsg_mynumber() {
        return msg_mynumber;
    }

    public void setMsg_mynumber(String msg_mynumber) {
        this.msg_mynumber = msg_mynumber;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public Long getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(Long msg_time) {
        this.msg_time = msg_time;
    }

    public Integer getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(Integer msg_type) {
        this.msg_type = msg_type;
    }

    public Integer getMsg_isme() {
        return msg_isme;
    }

    public void setMsg_isme(Integer msg_isme) {
        this.msg_isme = msg_isme;
    }

    public Integer getMsg_isread() {
        return msg_isread;
    }

    public void setMsg_isread(Integer msg_isread) {
        this.msg_isread = msg_isread;
    }

    public String getMsg_pic() {
        return msg_pic;
    }

    public void setMsg_pic(String msg_pic) {
        this.msg_pic = msg_pic;
    }

    public String getMsg_arg1() {
        return msg_arg1;
    }

    public void setMsg_arg1(String msg_arg1) {
        this.msg_arg1 = msg_arg1;
    }

    public String getMsg_arg2() {
        return msg_arg2;
    }

    public void setMsg_arg2(String msg_arg2) {
        this.msg_arg2 = msg_arg2;
    }

    /**
     * A field-by-field copy, so changes to it leave this message as it is.
     */
    @Override
    public MessageInfo clone() {
        try {
            // Object.clone copies each field reference. Every field is an immutable Long, Integer
            // or String, so shared references cannot let one copy alter the other.
            return (MessageInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable; wrapping it in
            // AssertionError keeps the checked exception out of clone's signature.
            throw new AssertionError(e);
        }
    }
}
