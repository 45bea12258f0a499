/*
 * Holds seven URL strings for separate pages, each set and read on its own. None is parsed or
 * validated, and a missing one stays null, so a caller opening a page must check for null or empty
 * before use. The fields are package-private, so package code may set them directly.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

public class H5Rp {
    String h5url;
    String privacyurl;
    String serviceurl;
    String modifypwdurl;
    String selectcallurl;
    String orderurl;
    String tpcontrolurl;

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getPrivacyurl() {
        return privacyurl;
    }

    public void setPrivacyurl(String privacyurl) {
        this.privacyurl = privacyurl;
    }

    public String getServiceurl() {
        return serviceurl;
    }

    public void setServiceurl(String serviceurl) {
        this.serviceurl = serviceurl;
    }

    public String getModifypwdurl() {
        return modifypwdurl;
    }

    public void setModifypwdurl(String modifypwdurl) {
        this.modifypwdurl = modifypwdurl;
    }

    public String getSelectcallurl() {
        return selectcallurl;
    }

    public void setSelectcallurl(String selectcallurl) {
        this.selectcallurl = selectcallurl;
    }

    public String getOrderurl() {
        return orderurl;
    }

    public void setOrderurl(String orderurl) {
        this.orderurl = orderurl;
    }

    public String getTpcontrolurl() {
        return tpcontrolurl;
    }

    public void setTpcontrolurl(String tpcontrolurl) {
        this.tpcontrolurl = tpcontrolurl;
    }

    /**
     * Prints all seven URLs quoted in declaration order, e.g. H5Rp{h5url='null', ...} when nothing
     * is set.
     */
    @Override
    public String toString() {
        return "H5Rp{" +
                "h5url='" + h5url + '\'' +
                ", privacyurl='" + privacyurl + '\'' +
                ", serviceurl='" + serviceurl + '\'' +
                ", modifypwdurl='" + modifypwdurl + '\'' +
                ", selectcallurl='" + selectcallurl + '\'' +
                ", orderurl='" + orderurl + '\'' +
                ", tpcontrolurl='" + tpcontrolurl + '\'' +
                '}';
    }
}
