/*
 * Callbacks the presenter uses to drive the payment result screen: progress indicators, the
 * success and failure panels, order details, coded error dialogs and the outcome of package
 * activation.
 */
package com.evrovan.maritime.mvp.side.mywallet.recharge.pay;

import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.bean.PaymentQueryResponse;

public interface PayView extends BaseView{

    void showPaymentResult(PaymentQueryResponse paymentQueryResponse);

    void showProgressMessage(boolean isVisible, String message);

    void showPayFail();

    void showProgress(boolean isVisible);

    void showOrderInfo(String orderId,String activeTime,String userChoseActive,String pkgName);

    void showError(int code); //错误提示

    void showActiveSuccess();

    void showActiveFailed();

}
