/*
 * Declares the presenter contract for the order package screen; it adds no members to
 * BasePresenter.
 */
package com.evrovan.maritime.mvp.side.orderpackage;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface OrderPackagePresenter extends BasePresenter {
}
