/*
 * Contract through which PDPresenterImpl drives the package detail screen: bind a PackageItem,
 * pass a payment bundle onward, and report timeouts.
 */
package com.evrovan.maritime.mvp.side.packagedetail;

import android.os.Bundle;

import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.model.PackageItem;

/**
 *
 *view data , show or hide loading
 *
 * */
interface PDView extends BaseView {

    void showData(PackageItem packageInfo);

    void navigateToPay(Bundle bundle);

    void showLoading(boolean isShow, String tag);

    void showTimeoutDialog();
}
