/*
 * Runs one payment from order to result. excutePayProcess posts the order to the server. On
 * success it records the order locally as not yet queried, then opens the WeChat or Alipay SDK
 * according to payType, which the constructor fixes from the order's channel and type. Alipay's
 * synchronous answer comes back through PayCallback, while WeChat's outcome arrives outside this
 * class, with orderid and subject left in ShortCut for it. excutePayQurery later asks the server
 * about a payment id and deletes the local record once the trade has ended; it needs no order, so
 * the object may be built with null.
 */
package com.evrovan.wificallingmidlibrary.process;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.bean.PaymentQBusinessList;
import com.evrovan.wificallingmidlibrary.bean.PaymentQList;
import com.evrovan.wificallingmidlibrary.bean.PaymentQueryRequest;
import com.evrovan.wificallingmidlibrary.bean.PaymentQueryResponse;
import com.evrovan.wificallingmidlibrary.bean.PrePayRequest;
import com.evrovan.wificallingmidlibrary.bean.PrePayResponse;
import com.evrovan.wificallingmidlibrary.dao.PayInfo;
import com.evrovan.wificallingmidlibrary.net.Api;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.net.NetEngine;
import com.evrovan.wificallingmidlibrary.process.alipay.PayType;
import com.evrovan.wificallingmidlibrary.tools.PayDbUtils;
import com.evrovan.wificallingmidlibrary.tools.ShortCut;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付：预支付下单(服务器)后拉起微信或支付宝支付，支付后向服务器查询订单支付结果
 */
public class EbPayProcess {

    private static final String TAG = EbPayProcess.class.getSimpleName();

    /**
     * Used for the network calls, the pay table and the account lookup; aliPay casts it to
     * Activity, so a payment that goes through Alipay needs an Activity here.
     */
    private final Context context;
    private final PrePayRequest prePayRequest;
    private final PayDbUtils payDbUtils;
    private int payType;//PayType.WECHAT 微信，PayType.ALIPAY 支付宝，0 未知
    /**
     * Set by excutePayProcess; every later step of that payment reports through it, so a second
     * excutePayProcess on the same object redirects the first payment's remaining callbacks.
     */
    private PayCallback payCallback;

    /**
     * @param prePayRequest the order; null when only a payment is queried
     */
    public EbPayProcess(Context context, PrePayRequest prePayRequest) {
        this.context = context;
        this.prePayRequest = prePayRequest;
        payDbUtils = new PayDbUtils(context);
        // payType stays 0 unless the channel is exactly "APP" and the type is one of the two
        // below; with 0, pay() opens no SDK after a successful prepay.
        if (prePayRequest != null && prePayRequest.getPay_list() != null
                && "APP".equals(prePayRequest.getPay_list().getPay_channel())) {
            if ("WXPAY".equals(prePayRequest.getPay_list().getPay_type())) {
                payType = PayType.WECHAT;
            } else if ("ALIPAY".equals(prePayRequest.getPay_list().getPay_type())) {
                payType = PayType.ALIPAY;
            }
        }
    }

    /**
     * 预支付，成功后记录订单并拉起支付
     */
    public void excutePayProcess(PayCallback callback) {
        JLog.i(TAG, "excutePayProcess payType:" + payType);
        payCallback = callback;
        // prePayRequest and its pay_list must be set for a payment, because savePayInfo and wxPay
        // read them after the server answers.
        NetEngine.submitPostTaskHeader(context, Api.USER_PAYMENT_ORDERSTR, prePayRequest,
                new MyJsonHttpResponseHandler(Api.USER_PAYMENT_ORDERSTR) {
                    // Records that timeOut ran for this request, for finallyDo to check.
                    private boolean timedOut;

                    @Override
                    public void resultSuccess(JSONObject response) throws JSONException {
                        super.resultSuccess(response);
                        // The whole response is mapped by Gson; first_package is read from the raw
                        // JSON instead, and optString gives "" when it is absent.
                        PrePayResponse prePayResponse = new Gson().fromJson(response.toString(), PrePayResponse.class);
                        payCallback.prepayok();
                        // The record is written before any SDK opens, so the payment id is kept
                        // locally even if the app never sees the payment result.
                        savePayInfo(prePayResponse);
                        pay(prePayResponse, response.optString("first_package"));
                    }

                    @Override
                    public void resultFailure(JSONObject response) throws JSONException {
                        super.resultFailure(response);
                        // The server's description text, or "" when the error body has none.
                        payCallback.prepayFail(response.optString("description"));
                    }

                    @Override
                    public void timeOut() {
                        super.timeOut();
                        timedOut = true;
                        payCallback.timeOut();
                    }

                    @Override
                    public void NotNet() {
                        super.NotNet();
                        payCallback.payNoNet();
                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();
                        if (!timedOut) {
                            payCallback.prepayFail("");
                        }
                    }
                });
    }

    /**
     * 记录订单，支付结果查询前它是待查询状态(trade_status 0)
     */
    private void savePayInfo(PrePayResponse prePayResponse) {
        PayInfo payInfo = new PayInfo();
        // total_amount comes from the request, not the response; payment_id stays unset when the
        // response has no pay_list.
        payInfo.setTotal_amount(prePayRequest.getPay_list().getTotal_amount());
        if (prePayResponse.getPay_list() != null) {
            payInfo.setPayment_id(prePayResponse.getPay_list().getPayment_id());
        }
        // Wall-clock milliseconds at the moment the server accepted the order.
        payInfo.setTrade_first_time(System.currentTimeMillis());
        payInfo.setTrade_status(0);
        payInfo.setUser_account(UserInfoManager.readAccount(context));
        payDbUtils.insertPAY(payInfo);
    }

    private void pay(PrePayResponse prePayResponse, String firstPackage) {
        // A missing package_list gives an empty orderid and a missing pay_list a null orderstring;
        // wxPay turns a null orderstring into prepayFail.
        String orderid = prePayResponse.getPackage_list() == null ? "" : prePayResponse.getPackage_list().getOrderid();
        String orderstring = prePayResponse.getPay_list() == null ? null : prePayResponse.getPay_list().getOrderstring();
        if (payType == PayType.WECHAT) {
            wxPay(orderstring, orderid);
        } else if (payType == PayType.ALIPAY) {
            aliPay(orderstring, orderid, firstPackage);
        }
    }

    /**
     * 微信支付：orderstring是微信支付参数的JSON；支付结果回到WXPayEntryActivity
     */
    private void wxPay(String orderstring, String orderid) {
        // Static fields, so only one WeChat payment's orderid and subject are held at a time; a
        // later payment overwrites them.
        ShortCut.orderid = orderid;
        ShortCut.pkgname = prePayRequest.getPay_list().getSubject();
        try {
            // A null orderstring is parsed as "", which throws JSONException and lands in the
            // catch; any missing key fails the same way through getString.
            JSONObject params = new JSONObject(orderstring == null ? "" : orderstring);
            PayReq req = new PayReq();
            req.appId = params.getString("appid");
            req.partnerId = params.getString("partnerid");
            req.prepayId = params.getString("prepayid");
            req.packageValue = params.getString("package");
            req.nonceStr = params.getString("noncestr");
            req.timeStamp = params.getString("timestamp");
            req.sign = params.getString("sign");
            // The API object is created and registered with the appid taken from the server's
            // parameters, not a fixed one.
            IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
            api.registerApp(req.appId);
            // false means WeChat was not opened, so the failure is reported at once; on true the
            // outcome arrives later, outside this class.
            if (!api.sendReq(req)) {
                JLog.e(TAG, "wxPay sendReq failed");
                payCallback.prepayFail("");
            }
        } catch (JSONException e) {
            JLog.e(TAG, "wxPay orderstring: " + e.getMessage());
            payCallback.prepayFail("");
        }
    }

    /**
     * 支付宝支付：在子线程调起支付，同步结果回到主线程
     */
    private void aliPay(final String orderstring, final String orderid, final String firstPackage) {
        // Created on the caller's thread but bound to the main looper, so aliPayResult and every
        // PayCallback it triggers run on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user leaves the Alipay screen, which is why it runs on
                // its own thread; true asks the SDK to show its loading view.
                final Map<String, String> result = new PayTask((Activity) context).payV2(orderstring, true);
                JLog.i(TAG, "alipay result: " + result);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        aliPayResult(result, orderid, firstPackage);
                    }
                });
            }
        }).start();
    }

    private void aliPayResult(Map<String, String> result, String orderid, String firstPackage) {
        // The "result" entry holds JSON text; a null map or a missing entry becomes "" and fails
        // the parse below.
        String resultText = result == null ? null : result.get("result");
        try {
            // Any result whose text has no alipay_trade_app_pay_response object, an empty one
            // included, ends in the catch and reports memo through prepayFail.
            JSONObject resultInfo = new JSONObject(resultText == null ? "" : resultText)
                    .getJSONObject("alipay_trade_app_pay_response");
            // The inner object goes on with the orderid from the prepay response and first_package
            // unchanged.
            payCallback.recievePaySyncResponse(resultInfo, orderid, firstPackage);
        } catch (JSONException e) {
            JLog.e(TAG, "alipay resultStatus: " + (result == null ? null : result.get("resultStatus")));
            payCallback.prepayFail(result == null ? "" : result.get("memo"));
        }
    }

    /**
     * 查询订单支付结果
     *
     * @param jsonObject out_trade_no 支付ID，trade_no 支付宝交易号(微信为"")
     */
    public void excutePayQurery(JSONObject jsonObject, final PayQueryCallback callback) {
        // Returns without any callback on a null object or an empty out_trade_no, so the caller
        // gets no signal in either case.
        if (jsonObject == null) {
            JLog.e(TAG, "method excutePayQurery() param (jsonObject=null)! ");
            return;
        }
        // optString gives "" for a missing key, which the empty check then rejects.
        final String paymentId = jsonObject.optString("out_trade_no");
        if (TextUtils.isEmpty(paymentId)) {
            JLog.e(TAG, "excutePayQurery no out_trade_no");
            return;
        }
        PaymentQueryRequest request = new PaymentQueryRequest();
        PaymentQBusinessList businessList = new PaymentQBusinessList();
        businessList.setBindnumber(UserInfoManager.readAccount(context));
        PaymentQList payList = new PaymentQList();
        payList.setPayment_id(paymentId);
        // The naming crosses over: the request's payment_id takes out_trade_no, and its
        // out_trade_no takes trade_no.
        payList.setOut_trade_no(jsonObject.optString("trade_no"));
        request.setBusiness_list(businessList);
        request.setPay_list(payList);
        NetEngine.submitPostTaskHeader(context, Api.PAYMENT_QUERY, request, new MyJsonHttpResponseHandler(Api.PAYMENT_QUERY) {
            private boolean timedOut;

            @Override
            public void resultSuccess(JSONObject response) throws JSONException {
                super.resultSuccess(response);
                PaymentQueryResponse queryResponse = new Gson().fromJson(response.toString(), PaymentQueryResponse.class);
                // queryOk fires first with the full response, then exactly one of the outcome
                // callbacks below.
                callback.queryOk(queryResponse);
                String resultCode = queryResponse.getResult_code();
                // Finished, closed or unknown trades delete the local record, so it is not queried
                // again; a system error or any other code keeps it.
                if ("TRADE_SUCCESS".equals(resultCode) || "TRADE_FINISHED".equals(resultCode)) {
                    deletePayment(paymentId);
                    callback.paySuccess();
                } else if ("TRADE_CLOSED".equals(resultCode) || "ACQ.TRADE_NOT_EXIST".equals(resultCode)) {
                    deletePayment(paymentId);
                    callback.orderFail();
                } else if ("ACQ.SYSTEM_ERROR".equals(resultCode)) {
                    // The gateway's system error is reported with the same code as a server error.
                    callback.queryFail(4000000);
                } else {
                    //WAIT_BUYER_PAY 未支付，订单保留待再查询
                    callback.payFail();
                }
            }

            @Override
            public void resultFailure(JSONObject response) throws JSONException {
                super.resultFailure(response);
                // Codes of the server itself: 00000002 maps to 4000001, 20000127 to orderFail, and
                // here orderFail keeps the local record, unlike orderFail from resultSuccess.
                String code = response.optString("code");
                if ("00000002".equals(code)) {
                    callback.queryFail(4000001);
                } else if ("20000127".equals(code)) {
                    callback.orderFail();
                } else {
                    callback.queryFail(4000000);
                }
            }

            @Override
            public void timeOut() {
                super.timeOut();
                timedOut = true;
                callback.timeOut();
            }

            @Override
            public void NotNet() {
                super.NotNet();
                callback.payNoNet();
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if (!timedOut) {
                    callback.queryFail(4000000);
                }
            }
        });
    }

    private void deletePayment(String paymentId) {
        // Looks the record up first, so a payment id with no local record is skipped; the log
        // shows what deletePAY returned.
        PayInfo payInfo = payDbUtils.QueryPayByPaymentId2(paymentId);
        if (payInfo != null) {
            JLog.i(TAG, "delete payment_id :" + paymentId + " result :" + payDbUtils.deletePAY(payInfo));
        }
    }

    /**
     * Callbacks of the prepay and app-payment step; prepayFail carries the server's description,
     * Alipay's memo or "".
     */
    public interface PayCallback {
        void prepayok();

        void prepayFail(String msg);

        /**
         * 支付宝同步结果(alipay_trade_app_pay_response)，订单号，是否首次订购("1")
         */
        void recievePaySyncResponse(JSONObject resultJson, String orderId, String m_first_package);

        void timeOut();

        void payNoNet();
    }

    /**
     * Callbacks of one payment query; queryOk comes before an outcome callback only when the
     * server answered with success.
     */
    public interface PayQueryCallback {
        void queryOk(PaymentQueryResponse paymentQueryResponse);

        void paySuccess();

        /**
         * 未支付
         */
        void payFail();

        /**
         * 订单关闭或不存在
         */
        void orderFail();

        /**
         * 4000000 服务器错误，4000001 查询超时
         */
        void queryFail(int queryFail);

        void timeOut();

        void payNoNet();
    }
}
