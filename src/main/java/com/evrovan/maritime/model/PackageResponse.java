/*
 * Serializable wrapper pairing a code and a description with a list of PackageItem entries. The
 * list is stored by reference exactly as passed and stays null until setPackage_list runs.
 */
package com.evrovan.maritime.model;

import java.io.Serializable;
import java.util.List;

public class PackageResponse implements Serializable {

    private String code;
    private String description;
    private List<PackageItem> package_list;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public List<PackageItem> getPackage_list() {
        return package_list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPackage_list(List<PackageItem> package_list) {
        this.package_list = package_list;
    }

    /**
     * Each nested PackageItem prints only its first eleven fields, so this output omits the rest
     * of every item.
     */
    @Override
    public String toString() {
        return "PackageMessage{" +
                "code='" + code + '\'' +
                ", description='" + description + '\'' +
                ", package_list=" + package_list +
                '}';
    }
}
