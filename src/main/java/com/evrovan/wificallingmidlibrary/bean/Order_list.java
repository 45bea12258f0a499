/*
 * Serializable record of one calling plan attached to an order: the current plan's code, name,
 * dates and in-plan seconds, the follow-on plan, renewal and activation flags, and a second set of
 * vice counters with a nested list. Yes/no states are kept as text such as "0" or "1", and dates
 * as unparsed strings, so every reading of them happens in the caller. The fields from
 * package_outdateflag down have getters but no setters in this class; the ones above have both.
 * toString covers only the upper group.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable means Java serialization also writes every object these fields reach,
 * so the elements held in vicelist must be serializable as well, or writing throws
 * NotSerializableException.
 */
public class Order_list implements Serializable {

    private String package_code; //套餐编码
    /**
     * An int count of seconds, not a string like the counters in Package_list; for example 5400 is
     * 90 minutes, and an unset field reads 0 rather than null.
     */
    private int mocallingtime; //套餐内通话时长(s)
    private String package_name; //套餐名称
    private String package_info; //套餐介绍
    private String package_begintime; //套餐起始日期
    private String package_endtime; //套餐结束日期
    /**
     * Held as a String, so checks must compare text, for example
     * "1".equals(getPackage_subscription()); a null or any other value matches neither listed
     * state.
     */
    private String package_subscription; //是否订购(0:未订购；1：已订购)
    private String package_subscridate; //原套餐订购日期
    private String package_nextcode; //新套餐编码
    private String package_nextname; //新套餐名
    private String package_nextinfo; //新套餐介绍
    /**
     * Uses the same "0"/"1" string convention as package_subscription, while package_autosubshow
     * next to it carries display text rather than a value to compute with.
     */
    private String package_autosub; //是否设置自动续费下月套餐(0:未设置；1：已设置)
    private String package_autosubshow; //自动续费前端显示说明
    /**
     * Also a text flag, so it needs the same string comparison; nothing in this class keeps it
     * consistent with package_begintime or package_endtime.
     */
    private String package_active; //是否已生效(0:未生效；1：已生效)
    private String package_subscribtime; //用户套餐订购时间
    private String package_actendtime; //用户套餐到期时间
    private String orderid; //订单号
    private String package_channel; //渠道
    /**
     * No unit is given here; this int has a setter, whereas notifypackagethreshold further down
     * has only a getter.
     */
    private int notifythreshold; //阈值
    /**
     * A long, like vicepackage_outdateflag, unlike the int counters around it; with no setter,
     * within this class it is filled only by code that writes fields directly, such as a
     * reflection-based deserializer.
     */
    private long package_outdateflag;
    private int package_lastday;
    /**
     * The total and vice counters below are ints with getters only, so an order built by hand
     * through setters leaves them all at 0.
     */
    private int totalmocallingtime;
    private int notifypackagethreshold;
    private int vicemocallingtime;
    private int totalvicemocallingtime;
    private long vicepackage_outdateflag;
    private String vicepackage_endtime;
    private String vicepackagedesc;
    /**
     * getVicelist returns this same reference with no copy, so changes a caller makes to the list
     * show up in this object; it stays null until something assigns it.
     */
    private List<Vice_list> vicelist;

    public int getMocallingtime() {
        return mocallingtime;
    }

    public int getNotifythreshold() {
        return notifythreshold;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPackage_actendtime() {
        return package_actendtime;
    }

    public String getPackage_active() {
        return package_active;
    }

    public String getPackage_autosub() {
        return package_autosub;
    }

    public String getPackage_autosubshow() {
        return package_autosubshow;
    }

    public String getPackage_begintime() {
        return package_begintime;
    }

    public String getPackage_channel() {
        return package_channel;
    }

    public String getPackage_code() {
        return package_code;
    }

    public String getPackage_endtime() {
        return package_endtime;
    }

    public String getPackage_info() {
        return package_info;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPackage_nextcode() {
        return package_nextcode;
    }

    public String getPackage_nextinfo() {
        return package_nextinfo;
    }

    public String getPackage_nextname() {
        return package_nextname;
    }

    public String getPackage_subscribtime() {
        return package_subscribtime;
    }

    public String getPackage_subscridate() {
        return package_subscridate;
    }

    public String getPackage_subscription() {
        return package_subscription;
    }

    public long getPackage_outdateflag() {
        return package_outdateflag;
    }

    public int getPackage_lastday() {
        return package_lastday;
    }

    public int getTotalmocallingtime() {
        return totalmocallingtime;
    }

    public int getNotifypackagethreshold() {
        return notifypackagethreshold;
    }

    public int getVicemocallingtime() {
        return vicemocallingtime;
    }

    public int getTotalvicemocallingtime() {
        return totalvicemocallingtime;
    }

    public long getVicepackage_outdateflag() {
        return vicepackage_outdateflag;
    }

    public String getVicepackage_endtime() {
        return vicepackage_endtime;
    }

    public String getVicepackagedesc() {
        return vicepackagedesc;
    }

    public List<Vice_list> getVicelist() {
        return vicelist;
    }

    public void setMocallingtime(int mocallingtime) {
        this.mocallingtime = mocallingtime;
    }

    public void setNotifythreshold(int notifythreshold) {
        this.notifythreshold = notifythreshold;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPackage_actendtime(String package_actendtime) {
        this.package_actendtime = package_actendtime;
    }

    public void setPackage_active(String package_active) {
        this.package_active = package_active;
    }

    public void setPackage_autosub(String package_autosub) {
        this.package_autosub = package_autosub;
    }

    public void setPackage_autosubshow(String package_autosubshow) {
        this.package_autosubshow = package_autosubshow;
    }

    public void setPackage_begintime(String package_begintime) {
        this.package_begintime = package_begintime;
    }

    public void setPackage_channel(String package_channel) {
        this.package_channel = package_channel;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    public void setPackage_endtime(String package_endtime) {
        this.package_endtime = package_endtime;
    }

    public void setPackage_info(String package_info) {
        this.package_info = package_info;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPackage_nextcode(String package_nextcode) {
        this.package_nextcode = package_nextcode;
    }

    public void setPackage_nextinfo(String package_nextinfo) {
        this.package_nextinfo = package_nextinfo;
    }

    public void setPackage_nextname(String package_nextname) {
        this.package_nextname = package_nextname;
    }

    public void setPackage_subscribtime(String package_subscribtime) {
        this.package_subscribtime = package_subscribtime;
    }

    public void setPackage_subscridate(String package_subscridate) {
        this.package_subscridate = package_subscridate;
    }

    public void setPackage_subscription(String package_subscription) {
        this.package_subscription = package_subscription;
    }

    @Override
    public String toString() {
        // Prints the 19 fields from package_code through notifythreshold and none of the
        // getter-only fields below them, including vicelist. A null string appears as 'null'
        // inside quotes, which cannot be told apart from the literal text null.
        return "Order_list{" +
                "package_code='" + package_code + '\'' +
                ", mocallingtime=" + mocallingtime +
                ", package_name='" + package_name + '\'' +
                ", package_info='" + package_info + '\'' +
                ", package_begintime='" + package_begintime + '\'' +
                ", package_endtime='" + package_endtime + '\'' +
                ", package_subscription='" + package_subscription + '\'' +
                ", package_subscridate='" + package_subscridate + '\'' +
                ", package_nextcode='" + package_nextcode + '\'' +
                ", package_nextname='" + package_nextname + '\'' +
                ", package_nextinfo='" + package_nextinfo + '\'' +
                ", package_autosub='" + package_autosub + '\'' +
                ", package_autosubshow='" + package_autosubshow + '\'' +
                ", package_active='" + package_active + '\'' +
                ", package_subscribtime='" + package_subscribtime + '\'' +
                ", package_actendtime='" + package_actendtime + '\'' +
                ", orderid='" + orderid + '\'' +
                ", package_channel='" + package_channel + '\'' +
                ", notifythreshold=" + notifythreshold +
                '}';
    }
}
