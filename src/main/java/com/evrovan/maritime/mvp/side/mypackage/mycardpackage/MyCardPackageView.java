/*
 * Callbacks the package presenter uses: list, empty and error states, the loading dialog, and the
 * activation outcome.
 */
package com.evrovan.maritime.mvp.side.mypackage.mycardpackage;

import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.bean.SubPackage_list;

import java.util.List;

interface MyCardPackageView extends BaseView{

    void showError(String error);

    void showLoading(boolean status);

    void showEmpty();

    void onActivateSuccess();

    void showPackages(List<SubPackage_list> subPackage_listList);

    void onActivateFailed();
}
