/*
 * The view contract the order package presenter drives: a progress toggle, the fetched package
 * list, and an error code.
 */
package com.evrovan.maritime.mvp.side.orderpackage;

import com.evrovan.maritime.model.PackageItem;
import com.evrovan.maritime.mvp.base.BaseView;

import java.util.List;

interface OrderPackageView extends BaseView{
    void showPackages(List<PackageItem> packageList);

    /**
     * errorCode is null for network errors and otherwise holds the server's "code" value.
     */
    void showError(String errorCode);
    void showProgress(boolean flag);
}
