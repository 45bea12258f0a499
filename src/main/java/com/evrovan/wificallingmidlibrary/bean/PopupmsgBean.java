/*
 * Holds a bindnumber, an authword, a requesttype and a list of Popupmsg_list entries on top of
 * BaseNet. The list is shared by reference: setPopupmsg_list keeps the caller's list and
 * getPopupmsg_list hands the same list back, so changes through either side are seen by both.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.util.List;

public class PopupmsgBean extends BaseNet {
    private String bindnumber;
    private String authword;
    private String requesttype;
    private List<Popupmsg_list> popupmsg_list;

    public String getBindnumber() {
        return bindnumber;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public String getAuthword() {
        return authword;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public String getRequesttype() {
        return requesttype;
    }

    public void setRequesttype(String requesttype) {
        this.requesttype = requesttype;
    }

    /**
     * Returns the stored list itself, or null if none was set, so a caller should check for null
     * before iterating.
     */
    public List<Popupmsg_list> getPopupmsg_list() {
        return popupmsg_list;
    }

    public void setPopupmsg_list(List<Popupmsg_list> popupmsg_list) {
        this.popupmsg_list = popupmsg_list;
    }

    /**
     * The list is printed through its own toString, e.g. popupmsg_list=[a, b], or
     * popupmsg_list=null when unset, unlike the quoted string fields.
     */
    @Override
    public String toString() {
        return "PopupmsgBean{" +
                "bindnumber='" + bindnumber + '\'' +
                ", authword='" + authword + '\'' +
                ", requesttype='" + requesttype + '\'' +
                ", popupmsg_list=" + popupmsg_list +
                '}';
    }
}
