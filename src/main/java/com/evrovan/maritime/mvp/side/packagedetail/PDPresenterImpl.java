/*
 * Loads the PackageItem given to the package detail screen and runs the prepay request for it. The
 * view must be attached before start, since start ends in showData; the order button later calls
 * pay. pay builds a PrePayRequest from the stored item and the user from UserPrefs, then hands it
 * to PaymentManager. Each PaymentManager callback becomes loading, timeout-dialog or navigateToPay
 * calls on the view, and callbacks that arrive after detachView are ignored.
 */
package com.evrovan.maritime.mvp.side.packagedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.model.PackageItem;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.api.PaymentManager;
import com.evrovan.wificallingmidlibrary.bean.PrePayList;
import com.evrovan.wificallingmidlibrary.bean.PrePayRequest;
import com.evrovan.wificallingmidlibrary.bean.PrePay_package_list;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import org.json.JSONObject;

public class PDPresenterImpl implements PDPresenter {

    private final Context context;
    private PDView view;
    /**
     * Item read by start; pay reads its code, name and pay price, so start must run before pay.
     */
    private PackageItem packageInfo;

    private String TAG = PDPresenterImpl.class.getSimpleName();

    public PDPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        // context must be the launched activity, and its intent must carry a PackageItem
        // Serializable under the "package" extra.
        Intent intent = ((Activity) context).getIntent();
        Bundle bundle = intent.getExtras();
        packageInfo = (PackageItem) bundle.getSerializable("package");
        view.showData(packageInfo);
    }


    @Override
    public void attachView(BaseView view) {
        this.view = (PDView) view;
    }


    @Override
    public void detachView() {
        view = null;
    }



    public void pay(int type) {
        // Loading is shown before the type is checked, which is why the unknown-type branch below
        // has to hide it again.
        view.showLoading(true, context.getResources().getString(R.string.paying));
        JLog.d(TAG, TAG + "subscribePackage--start");

        PrePayRequest request = new PrePayRequest();
        PrePayList payList = new PrePayList();
        PrePay_package_list pkg_list = new PrePay_package_list();
        pkg_list.setBindnumber(UserPrefs.getUser(context));
        pkg_list.setPackage_code(String.valueOf(packageInfo.getPackage_code()));
        request.setPackage_list(pkg_list);

        // Type 2 gives ALIPAY and type 1 gives WXPAY; any other value, such as 0, returns before
        // PaymentManager is created.
        if (type == 2) {//支付宝支付
            payList.setPay_type("ALIPAY");
        } else if (type == 1) {//微信
            payList.setPay_type("WXPAY");
        } else {
            JLog.d(TAG, "user cant choose ALIPAY OR WECHAT");
            view.showLoading(false, null);
            return;
        }

        payList.setPay_channel("APP");// 支付渠道
        payList.setSubject(packageInfo.getPackage_name());//支付名
        // The amount charged is getPackage_payprice, which is neither of the two prices shown on
        // screen.
        payList.setTotal_amount(String.valueOf(packageInfo.getPackage_payprice()));//支付金额

        request.setPackage_list(pkg_list);
        request.setPay_list(payList);
        PaymentManager paymentManager = new PaymentManager(context, request);
        // Each callback returns at once when detachView has cleared view, so a reply after the
        // screen is gone changes nothing on it.
        paymentManager.startPay(new PaymentManager.PayProcessCallback() {

            // No network and timeout both end with the timeout dialog.
            @Override
            public void onNoNetwork() {
                if (view == null) return;
                view.showLoading(false, null);
                view.showTimeoutDialog();
            }

            @Override
            public void onTimeout() {
                if (view == null) return;
                view.showLoading(false, null);
                view.showTimeoutDialog();
            }

            // A failure or a finished prepay step only hides loading; errorMsg is not shown to the
            // user.
            @Override
            public void onFailure(String errorMsg) {
                if (view == null) return;
                view.showLoading(false, null);
            }

            @Override
            public void onPrePaySuccess() {
                if (view == null) return;
                view.showLoading(false, null);
            }

            // Puts the query JSON, as a string, and the order id into a bundle under
            // "queryJsonParams" and "Orderid"; navigateToPay adds the package fields and opens
            // PayActivity.
            @Override
            public void onSuccess(JSONObject queryJsonObject, String orderId) {
                if (view == null) return;
                view.showLoading(false, null);
                Bundle bundle = new Bundle();
                bundle.putString("queryJsonParams", queryJsonObject.toString());
                bundle.putString("Orderid", orderId);
                view.navigateToPay(bundle);
            }
        });
    }


}
