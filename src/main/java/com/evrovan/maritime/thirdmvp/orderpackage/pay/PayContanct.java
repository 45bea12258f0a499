/*
 * Defines the contract between the payment result screen and its presenter. The presenter queries
 * payment, activates the order and fetches popups; the view receives loading, success, failure,
 * error code, package details and popup queue callbacks.
 */
package com.evrovan.maritime.thirdmvp.orderpackage.pay;

import com.evrovan.maritime.bean.PackageMessage_list;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.bean.PaymentQueryResponse;
import com.evrovan.wificallingmidlibrary.bean.Popupmsg_list;

import java.util.Queue;

public interface PayContanct {

    interface Presenter extends BasePresenter<View> {

        void payQuery();

        void active(String orderId,String UserChannel);

        void getPopupmsg();
    }

    interface View extends BaseView {

        void showError(int errorCode);

        void showPayFail();

        void showPaySuccess(PaymentQueryResponse mPaymentQueryResponse);

        void showLoadingPro(boolean isShow, String text);

        void activeSucceed();

        void activeFaied();

        void showLoadingPro(boolean isShow);

        /**
         * The first argument is the order id from the launch extras, despite its name here.
         */
        void SetDate(String result, PackageMessage_list message);

        void showPopupmsg(Queue<Popupmsg_list> mpop_qu);

        void showNoPopumsg();
    }

}
