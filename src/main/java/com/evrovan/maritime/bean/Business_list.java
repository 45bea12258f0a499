/*
 * Serializable grouping of a business code, info text and name with a list of Package_list
 * entries. The three-argument constructor sets only the strings, and the list stays null until
 * setPackageList is called.
 */
package com.evrovan.maritime.bean;

import com.evrovan.wificallingmidlibrary.bean.Package_list;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing succeeds only if every Package_list in the list is itself serializable. With no
 * serialVersionUID declared, changing fields breaks reading previously serialized objects.
 */
public class Business_list implements Serializable {
    /**
     * The list is stored and returned as the same reference, so changes made through
     * getpackageList affect this object.
     */
    private List<Package_list> package_list;
    private String           business_code;
    private String           business_info;
    private String business_name;
    public Business_list(){

    }
    public Business_list(String business_code,String business_info,String business_name){
        this.business_code =business_code;
        this.business_info = business_info;
        this.business_name = business_name;
    }

    public String getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(String business_code) {
        this.business_code = business_code;
    }

    public List<Package_list> getpackageList() {
        return package_list;
    }

    public void setPackageList(List<Package_list> package_list) {
        this.package_list= package_list;
    }

    public String getBusiness_info() {
        return business_info;
    }

    public void setBusiness_info(String business_info) {
        this.business_info = business_info;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

}
