/*
 * Runs an app payment in two steps and tracks pending orders in a local table. The constructor
 * reads pay_channel and pay_type from the caller's PrePayRequest into payChannelType. startPay
 * then posts a pre-pay request, saves a PayInfo row on a background thread, and for Alipay runs
 * PayTask on another thread whose result returns through payHandler to
 * PayProcessCallback.onSuccess. The caller later hands out_trade_no and trade_no to queryPay,
 * which asks the server for the trade state, reports it through PayQueryCallback and deletes the
 * local row once the trade is closed, paid or unknown. payCallback is the state shared between
 * startPay and payHandler.
 */
package com.evrovan.wificallingmidlibrary.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.api.pay.PayResult;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.auth.ApiClient;
import com.evrovan.wificallingmidlibrary.bean.PaymentQBusinessList;
import com.evrovan.wificallingmidlibrary.bean.PaymentQList;
import com.evrovan.wificallingmidlibrary.bean.PaymentQueryRequest;
import com.evrovan.wificallingmidlibrary.bean.PaymentQueryResponse;
import com.evrovan.wificallingmidlibrary.bean.PrePayList;
import com.evrovan.wificallingmidlibrary.bean.PrePayRequest;
import com.evrovan.wificallingmidlibrary.bean.PrePayResponse;
import com.evrovan.wificallingmidlibrary.bean.PrePay_package_list;
import com.evrovan.wificallingmidlibrary.dao.PayInfo;
import com.evrovan.wificallingmidlibrary.util.PayInfoDbHelper;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 支付管理类
 */
public class PaymentManager {

    private final String TAG = PaymentManager.class.getSimpleName();

    /**
     * Caller-supplied template: requestPrePay copies its fields into a fresh request, and the
     * database thread reads its total amount.
     */
    private   PrePayRequest prePayRequest; //预支付接口的请求对象

    private  Context context;

        private PayInfoDbHelper paymentDb = null;

    /**
     * Set once in the constructor: 1 for WXPAY, 2 for ALIPAY, otherwise 0. It decides whether
     * requestPrePay adds the WeChat fields and which branch pay2 takes.
     */
    private   int payChannelType=0;//支付方式  0未知，1微信，2支付宝

    /**
     * A null prePayRequest skips everything except creating paymentDb. A non-null one whose
     * pay_channel is not "APP" returns early, leaving payChannelType at 0 and paymentDb null.
     */
    public PaymentManager(Context context,PrePayRequest prePayRequest){
        this.context=context;
        if(prePayRequest!= null){
           this.prePayRequest =prePayRequest;
            if(!"APP".equals(prePayRequest.getPay_list().getPay_channel())){
                JLog.i(TAG,"支付方式:非APP支付");
                return;
            }else {
                if ("WXPAY".equals(prePayRequest.getPay_list().getPay_type())){
                    payChannelType =1;
                }else if("ALIPAY".equals(prePayRequest.getPay_list().getPay_type())){
                    payChannelType =2;
                }
            }
        }
        paymentDb = new PayInfoDbHelper(context);
    }

    /**
     * Stores callback in payCallback before the request, so both the network callbacks and
     * payHandler can report to it. The failure, no-network and timeout paths each end with a
     * single callback.
     */
    public void startPay(final PayProcessCallback callback) {
        JLog.i(TAG, "excute method excutePayProcess()");
        this.payCallback = callback;
        requestPrePay(new ApiCallback(false){
            @Override
            public void onResultFailure(JSONObject result) throws JSONException {
                super.onResultFailure(result);
                JLog.i(TAG, "INTERFACE prePay response resultFailure result : " + result.toString());
                payCallback.onFailure("");
            }

            @Override
            public void onResultSuccess(JSONObject result) throws JSONException {
                super.onResultSuccess(result);
                JLog.i(TAG, "INTERFACE prePay response resultSuccess result : " + result.toString());
                // The response carries pay_list, with payment_id and the order string, and
                // package_list, with the order id. onPrePaySuccess fires before any payment screen
                // starts.
                final PrePayResponse prePayResponse = new Gson().fromJson(result.toString(), PrePayResponse.class);
                JLog.i(TAG, "Pay_list.size=" + prePayResponse.getPay_list().toString());
                JLog.i(TAG, "Package_list.size=" + prePayResponse.getPackage_list().toString());
                payCallback.onPrePaySuccess();

                // The new PayInfo row records the amount, payment_id when pay_list is present, the
                // start time, status 0 and the current user. It is written on its own thread so
                // the insert does not hold up the callback, and pay2 starts right away without
                // waiting for it.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        PayInfo payInfo = new PayInfo();
                        payInfo.setTotal_amount(prePayRequest.getPay_list().getTotal_amount());
                        if (prePayResponse.getPay_list() != null) {
                            JLog.i(TAG, "prePayResponse_orderstr=" + prePayResponse.getPay_list().getOrderstring());
                            payInfo.setPayment_id(prePayResponse.getPay_list().getPayment_id());
                        }
                        payInfo.setTrade_first_time(System.currentTimeMillis());
                        payInfo.setTrade_status(0);
                        payInfo.setUser_account(UserPrefs.getUser(context));
                        JLog.i(TAG, "insert db payinfo :" + payInfo.getPayment_id());
                        paymentDb.savePayInfo(payInfo);
                    }
                }.start();
                pay2(prePayResponse);
            }

            @Override
            public void onNotNet() {
                super.onNotNet();
                JLog.i(TAG, "INTERFACE prePay response NotNet");
                payCallback.onNoNetwork();
            }

            @Override
            public void onTimeOut() {
                super.onTimeOut();
                JLog.i(TAG, "INTERFACE prePay response timeOut");
                payCallback.onTimeout();
            }
        });
    }

    /**
     * A null jsonObject is logged and returns without any callback. Otherwise jsonObject must hold
     * out_trade_no and trade_no; out_trade_no is read again after a successful query as the local
     * payment_id.
     */
    public void queryPay(JSONObject jsonObject, final PayQueryCallback callback) {
        if (jsonObject == null) {
            JLog.e(TAG, "method excutePayQurery() param (jsonObject=null)! ");
            return;
        }
        queryPayResult2(jsonObject, new ApiCallback(false) {
            @Override
            public void onResultFailure(JSONObject result) throws JSONException {
                super.onResultFailure(result);
                JLog.i(TAG, "INTERFACE queryPay response resultFailure result : " + result.toString());
                final PaymentQueryResponse paymentQueryResponse = new Gson().fromJson(result.toString(), PaymentQueryResponse.class);
                // A missing code ends silently. "00000001" or an empty code maps to 4000000,
                // "00000002" maps to 4000001, "20000127" calls onQueryFailed, and any other code
                // produces no callback.
                if (paymentQueryResponse.getCode() == null) {
                    JLog.i(TAG, "paymentQueryResponse==null");
                    return;
                }
                if ("00000001".equals(paymentQueryResponse.getCode()) || "".equals(paymentQueryResponse.getCode())) {
                    callback.onResultCode(4000000);
                } else if ("00000002".equals(paymentQueryResponse.getCode())) {
                    callback.onResultCode(4000001);
                } else if ("20000127".equals(paymentQueryResponse.getCode())) {
                    callback.onQueryFailed();
                }
            }

            @Override
            public void onResultSuccess(JSONObject result) throws JSONException {
                super.onResultSuccess(result);
                JLog.i(TAG, "INTERFACE queryPay response resultSuccess result : " + result.toString());
                PaymentQueryResponse paymentQueryResponse = new Gson().fromJson(result.toString(), PaymentQueryResponse.class);
                // onResponse always fires first with the full parsed response, before the
                // result_code checks below.
                callback.onResponse(paymentQueryResponse);

                final String payment_id = jsonObject.getString("out_trade_no");
                // WAIT_BUYER_PAY keeps the local row so the order can be queried again.
                // TRADE_CLOSED and ACQ.TRADE_NOT_EXIST delete it quietly. TRADE_SUCCESS and
                // TRADE_FINISHED call onPaySuccess and then delete it. ACQ.SYSTEM_ERROR calls
                // onSystemError and onQueryFailed and keeps the row. Any other code does nothing
                // beyond onResponse.
                if ("WAIT_BUYER_PAY".equals(paymentQueryResponse.getResult_code())) {
                    JLog.i(TAG, "订单payment_id :" + payment_id + "状态为WAIT_BUYER_PAY");
                } else if ("TRADE_CLOSED".equals(paymentQueryResponse.getResult_code())) {
                    boolean result1 = deletePayment(payment_id);
                    JLog.i(TAG, "交易关闭,要删除的订单payment_id : " + payment_id + "  deleteresult :" + result1);
                } else if ("TRADE_SUCCESS".equals(paymentQueryResponse.getResult_code())) {
                    callback.onPaySuccess();
                    boolean result1 = deletePayment(payment_id);
                    JLog.i(TAG, "支付成功后,要删除的订单payment_id : " + payment_id + "  deleteresult :" + result1);
                } else if ("TRADE_FINISHED".equals(paymentQueryResponse.getResult_code())) {
                    callback.onPaySuccess();
                    boolean result1 = deletePayment(payment_id);
                    JLog.i(TAG, "支付成功后,要删除的订单payment_id : " + payment_id + "  deleteresult :" + result1);
                } else if ("ACQ.TRADE_NOT_EXIST".equals(paymentQueryResponse.getResult_code())) {
                    boolean result1 = deletePayment(payment_id);
                    JLog.i(TAG, "支付成功后,要删除的订单payment_id : " + payment_id + "  deleteresult :" + result1);
                } else if ("ACQ.SYSTEM_ERROR".equals(paymentQueryResponse.getResult_code())) {
                    callback.onSystemError();
                    callback.onQueryFailed();
                }
            }

            @Override
            public void onNotNet() {
                super.onNotNet();
                JLog.i(TAG, "INTERFACE queryPay response resultSuccess NotNet");
                callback.onNoNetwork();
            }

            @Override
            public void onTimeOut() {
                super.onTimeOut();
                JLog.i(TAG, "INTERFACE queryPay response resultSuccess timeOut");
                callback.onTimeout();
            }
        });

    }

    /**
     * Only payChannelType 2 starts a payment here. The Alipay path runs on a new thread and passes
     * its result back through payHandler.
     */
    private void pay2(final PrePayResponse prePayResponse) {
        JLog.i(TAG, "excute method pay()");

        if(payChannelType ==1){


        }else if(payChannelType ==2){
            // PayTask is built from context cast to Activity, so this PaymentManager must have
            // been created with an Activity. payV2 blocks until the payment screen returns, which
            // is why it runs off the main thread.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask((Activity) context);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = null;
                    String Orderid = "";
                    // Without pay_list no payment runs and result stays null; without package_list
                    // Orderid stays empty. The message is sent either way.
                    if (prePayResponse.getPay_list() != null) {
                        JLog.i(TAG, "prePayResponse_orderstr=" + prePayResponse.getPay_list().getOrderstring());
                        result = alipay.payV2(prePayResponse.getPay_list().getOrderstring(), true);
                        JLog.i("msp", result.toString());
                    }
                    if (prePayResponse.getPackage_list() != null) {
                        Orderid = prePayResponse.getPackage_list().getOrderid();
                    }
                    // what=1 is the only case payHandler acts on. The order id travels in the
                    // Bundle and the raw result map in obj.
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("Orderid", Orderid);
                    msg.setData(bundle);
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    private void queryPayResult2(JSONObject jsonObject, ApiCallback callback) {
        JLog.i(TAG, "excute method queryPayResult()");
        try {

            // Keys are swapped on the way in: out_trade_no in jsonObject is the server's
            // payment_id, and trade_no becomes the request's out_trade_no. If either value is
            // empty, or a key is missing and getString throws, nothing is posted and callback
            // never fires.
            final String payment_id = jsonObject.getString("out_trade_no");//支付ID
            final String out_trade_no = jsonObject.getString("trade_no");//支付宝交易号
            if (TextUtils.isEmpty(payment_id) || TextUtils.isEmpty(out_trade_no)) {
                JLog.i(TAG, "支付宝同步通知结果无订单号");
                return;
            }

            PaymentQueryRequest paymentQueryRequest = new PaymentQueryRequest();
            PaymentQBusinessList paymentQBusinessList = new PaymentQBusinessList();
            PaymentQList pay_list = new PaymentQList();

            paymentQBusinessList.setBindnumber(UserPrefs.getUser(context));
            pay_list.setPayment_id(payment_id);
            pay_list.setOut_trade_no(out_trade_no);

            paymentQueryRequest.setBusiness_list(paymentQBusinessList);
            paymentQueryRequest.setPay_list(pay_list);
            // setUrl gives the callback the same URL that the request is posted to.
            callback.setUrl("https://appserver.example:27443/wificalling_appserver/v1_0_2/payment_query");
            ApiClient.post(context, "https://appserver.example:27443/wificalling_appserver/v1_0_2/payment_query", paymentQueryRequest, callback);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除订单
     */
    private boolean deletePayment(String payment_id) {

        // Looks up the row by payment_id, then deletes that object. The boolean returned by
        // deletePayInfo is used only in the callers' logs.
        PayInfo payInfo = paymentDb.queryPayInfoById(payment_id);

        return paymentDb.deletePayInfo(payInfo);

    }

    /**
     * 预支付接口请求
     *
     * @param callback
     */
    private void requestPrePay(ApiCallback callback) {
        JLog.i(TAG, "excute method prepay()");

        // Builds a fresh request instead of posting the caller's object. It copies pay_type,
        // pay_channel, subject, total_amount, bindnumber and package_code.
        PrePayRequest prePayRequest = new PrePayRequest();
        PrePayList prePayList = new PrePayList();
        prePayList.setPay_type(this.prePayRequest.getPay_list().getPay_type());
        prePayList.setPay_channel(this.prePayRequest.getPay_list().getPay_channel());
        prePayList.setSubject(this.prePayRequest.getPay_list().getSubject());
        prePayList.setTotal_amount(this.prePayRequest.getPay_list().getTotal_amount());
        PrePay_package_list prePay_package_list = new PrePay_package_list();
        prePay_package_list.setBindnumber(this.prePayRequest.getPackage_list().getBindnumber());
        prePay_package_list.setPackage_code(this.prePayRequest.getPackage_list().getPackage_code());

        prePayRequest.setPackage_list(prePay_package_list);

        // WeChat requests also carry spbill_create_ip and wxid, both sent here as empty strings.
        if (payChannelType == 1) {
            prePayList.setSpbill_create_ip("");
            prePayList.setWxid("");
        }

        prePayRequest.setPay_list(prePayList);
        callback.setUrl("https://appserver.example:27443/wificalling_appserver/v1_0_2/user_payment_orderstr");
        ApiClient.post(context, "https://appserver.example:27443/wificalling_appserver/v1_0_2/user_payment_orderstr", prePayRequest, callback);

    }

    /**
     * Assigned in startPay and read by payHandler when the payment result arrives.
     */
    private PayProcessCallback payCallback;

    /**
     * Created with the no-argument Handler constructor during field initialization, so it binds to
     * the Looper of the thread that constructs PaymentManager. handleMessage runs on that thread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String Orderid = msg.getData().getString("Orderid");
                    JLog.i(TAG, "Orderid:" + Orderid + " alipayResult : " + payResult.toString());
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // result is a JSON string whose alipay_trade_app_pay_response member is itself
                    // JSON text, hence the second parse. A missing key or bad JSON is only
                    // printed, and then no PayProcessCallback method is called.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject resultInfoJo = new JSONObject(jsonObject.getString("alipay_trade_app_pay_response"));
                        JLog.d(TAG, "resultInfoJo =" + resultInfoJo.toString() + "||resultInfoJo_outtradeno =" +resultInfoJo.getString("out_trade_no"));
                        payCallback.onSuccess(resultInfoJo, Orderid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * onSuccess receives the inner alipay_trade_app_pay_response object and the package order id.
     * The other methods mirror the pre-pay request's failure, no-network and timeout outcomes.
     */
    public interface PayProcessCallback {
        void onSuccess(JSONObject infoJson,String Orderid);
        void onNoNetwork();
        void onTimeout();
        void onFailure(String msg);

        void onPrePaySuccess();
    }

    /**
     * Every queryPay outcome goes through these methods. onResultCode carries 4000000 or 4000001,
     * mapped from the server's failure codes.
     */
    public interface PayQueryCallback {

        void onResultCode(int resultCode);

        void onPaySuccess();

        void onQueryFailed();

        void onSystemError();

        void onNoNetwork();

        void onTimeout();

        void onResponse(PaymentQueryResponse paymentQueryResponse);

    }

}
