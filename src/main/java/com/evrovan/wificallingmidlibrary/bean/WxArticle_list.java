/*
 * Wraps a list of WxArticle entries as a serializable BaseNet result; the list is kept as given.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;
import java.util.List;

public class WxArticle_list extends BaseNet implements Serializable{
    private List<WxArticle> wxarticle_list;

    public List<WxArticle> getWxarticle_list() {
        return wxarticle_list;
    }

    public void setWxarticle_list(List<WxArticle> wxarticle_list) {
        this.wxarticle_list = wxarticle_list;
    }
}
