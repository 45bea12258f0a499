/*
 * Declares the contract between the package-ordering screen and its presenter. The presenter loads
 * the package list and starts a payment. The view receives loading, error, list, timeout and
 * pay-result updates.
 */
package com.evrovan.maritime.thirdmvp.orderpackage;

import android.os.Bundle;

import com.evrovan.maritime.bean.PackageMessage_list;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;

import java.util.List;

public class OpContact {

    interface View extends BaseView {
        void showLoading(boolean isShowLoading, String showMessage);

        void showLoading(boolean isShowLoading);

        void showErrorMsg(String Message);

        void refreshData(List<PackageMessage_list> data);

        void subscribeSucceed(PackageMessage_list data);

        void subscribeFaied(String ret);

        void showPayTimeoutAndNonet();

        void jumpToPayResult(Bundle payResult);
    }

    interface Presenter extends BasePresenter {

        void getPackageMessage();

        /**
         * prePayType selects the payment channel; OpPresenter accepts 1 for WeChat Pay and 2 for
         * Alipay.
         */
        void order(int prePayType, PackageMessage_list packagedetail);
    }
}
