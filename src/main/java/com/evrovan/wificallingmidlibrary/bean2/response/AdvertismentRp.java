/*
 * Holds one list of AdvertismentDetailRp entries as a plain bean with a getter and setter, and its
 * toString prints the list through each entry's own toString.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

import java.util.List;

public class AdvertismentRp {

    List<AdvertismentDetailRp> ad_list;

    public List<AdvertismentDetailRp> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<AdvertismentDetailRp> ad_list) {
        this.ad_list = ad_list;
    }

    @Override
    public String toString() {
        return "AdvertismentRp{" +
                "ad_list=" + ad_list +
                '}';
    }
}
