/*
 * Has only a getter: package_list stays null when nothing fills it, so callers check it before
 * use.
 */
package com.evrovan.maritime.bean;

import java.util.List;

/**
 * The maritime package list reply: the packages on offer.
 */
public class PackageMessage {
    private List<PackageMessage_list> package_list;

    public List<PackageMessage_list> getPackage_list() {
        return package_list;
    }
}
