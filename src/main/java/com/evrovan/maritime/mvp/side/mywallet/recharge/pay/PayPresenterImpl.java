/*
 * Drives the payment result screen. start reads the order extras from the hosting activity's
 * intent and pushes them to the view, queryPayResult asks PaymentManager for the payment outcome
 * using the parsed parameters, and activate calls PackageApi to activate the paid order.
 * attachView sets the view and detachView clears it. Each network callback that touches the view
 * checks it first, while start and activate use it directly and so need a view attached.
 * queryParams is written by start and read by queryPayResult, so start has to come first.
 */
package com.evrovan.maritime.mvp.side.mywallet.recharge.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.wificallingmidlibrary.api.PackageApi;
import com.evrovan.wificallingmidlibrary.api.PaymentManager;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.bean.PaymentQueryResponse;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;


public class PayPresenterImpl implements BasePresenter<PayView> {
    private static final String TAG = "c";

    /**
     * Must be an Activity, because start casts it to read the launching intent.
     */
    private final Context context;
    private JSONObject queryParams;
    private PayView view;
    private final PaymentManager payService;

    public PayPresenterImpl(Context context) {
        this.context = context;
        payService = new PaymentManager(this.context,null);
    }



    public void queryPayResult() {
        payService.queryPay(queryParams, new PaymentManager.PayQueryCallback() {
            // Links two callbacks: onResponse stores the response here and onPaySuccess later
            // hands it to the view.
            public PaymentQueryResponse paymentQueryResponse;

            @Override
            public void onResponse(PaymentQueryResponse response) {
                JLog.i(TAG, "queryOk paymentQueryResponse =" + response.toString());
                if (view == null) return;
                view.showProgressMessage(false,null);
                paymentQueryResponse = response;
            }

            @Override
            public void onNoNetwork() {
                JLog.i(TAG, "payNoNet= ");
                if (view == null) return;
                view.showProgressMessage(false,null);
                view.showError(4000002);
            }

            @Override
            public void onSystemError() {
                JLog.i(TAG, "payFail ");
            }

            @Override
            public void onQueryFailed() {
                if (view == null) return;
                view.showProgressMessage(false,null);
                view.showPayFail();
            }

            @Override
            public void onPaySuccess() {
                JLog.i(TAG, "orderSuccess ");
                if (view == null) return;
                view.showPaymentResult(paymentQueryResponse);
            }

            @Override
            public void onResultCode(int p1) {
                JLog.i(TAG, "queryFail queryFail= " + p1);
                if (view == null) return;
                view.showError(p1);
            }

            @Override
            public void onTimeout() {
                JLog.i(TAG, "timeOut= ");
                if (view == null) return;
                view.showProgressMessage(false,null);
                view.showError(4000001);
            }
        });
    }

    @Override
    public void start() {
        Log.i(TAG, "start");
        view.showProgressMessage(true,"订购中");
        Bundle b2 = ((Activity) context).getIntent().getExtras();
        try {
            queryParams = new JSONObject(b2.getString("queryJsonParams"));
            String orderId = b2.getString("Orderid");
            String activeTime = b2.getString("Activetime");
            String userChoseActive = b2.getString("Userchoseactive");
            String pkgName = b2.getString("pkgname");
            JLog.i(TAG,"orderid:"+orderId+" Activetime:"+activeTime+" Userchoseactive:"+userChoseActive +" queryJsonParams : "+ queryParams);
            if (orderId != null && !orderId.equals("")) {
                view.showOrderInfo(orderId,activeTime,userChoseActive,pkgName);
            }else {
                view.showActiveFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachView(PayView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Credentials come from UserPrefs, with the stored user used to look up its password. Every
     * outcome hides the progress dialog. Success leads to showActiveSuccess, while both onError
     * and onFail lead to showActiveFailed.
     */
    public void activate(String orderId,String payType) {
        JLog.d(TAG, TAG + "active--start");
        view.showProgress(true);
        PackageApi.activatePackage(context, UserPrefs.getUser(context), UserPrefs.getPassword(context, UserPrefs.getUser(context)), orderId, payType, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject jo) throws JSONException {
                super.onSuccess(jo);
                if (view == null) return;
                view.showProgress(false);
                view.showActiveSuccess();
            }

            @Override
            public void onError() {
                super.onError();
                if (view == null) return;
                view.showProgress(false);
                view.showActiveFailed();
            }

            @Override
            public void onFail(JSONObject jo) throws JSONException {
                super.onFail(jo);
                if (view == null) return;
                view.showProgress(false);
                view.showActiveFailed();
            }
        });
    }



}
