/*
 * Loads the maritime package list and places prepay orders, pushing each outcome into the attached
 * view. attach must run before start, getPackageMessage or order, because those methods call mView
 * before any null check. detach clears mView, so network callbacks that arrive later are ignored
 * rather than touching a dead screen. order builds a PrePayRequest from the chosen package and the
 * stored account, then hands it to EbPayProcess. Its callbacks close the spinner and either open
 * the pay result or report a timeout or lost network.
 */
package com.evrovan.maritime.thirdmvp.orderpackage;

import android.content.Context;
import android.os.Bundle;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.PackageMessage;
import com.evrovan.maritime.bean.PackageMessage_list;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.uitl.IpGetUtil;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.bean.Package_list;
import com.evrovan.wificallingmidlibrary.bean.PrePayList;
import com.evrovan.wificallingmidlibrary.bean.PrePayRequest;
import com.evrovan.wificallingmidlibrary.bean.PrePay_package_list;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.process.EbPayProcess;
import com.evrovan.wificallingmidlibrary.process.PackageProcess;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpPresenter implements OpContact.Presenter {

    private OpContact.View mView;
    private final Context mContext;
    private List<Package_list> datas;
    /**
     * Sent as the time parameter of the list request; nothing here changes it, so every request
     * passes "0".
     */
    private String currentTime = "0";
    private final String TAG = OpPresenter.class.getSimpleName();
    /**
     * number and sort are sent as strings, so each list request asks for "50" items with sort "1".
     */
    private int number = 50;//加载数量
    private int sort = 1;//排序

    public OpPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void start() {
        getPackageMessage();
    }

    @Override
    public void getPackageMessage() {
        JLog.d(TAG, TAG + "getPackageMessage-start");
        // Shown before the request with no null check, so calling this before attach throws a
        // NullPointerException.
        mView.showLoading(true);
        // The request carries the account, an MD5 hash of the device IMEI, then currentTime, sort
        // and number in that order.
        PackageProcess.getMaritimePackageMessage(mContext, UserInfoManager.readAccount(mContext),
                Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)),
                currentTime, String.valueOf(sort), String.valueOf(number),
                new MyJsonHttpResponseHandler() {
                    @Override
                    public void resultSuccess(JSONObject object) throws JSONException {
                        super.resultSuccess(object);
                        // The request is not cancelled on detach, so a response after detach is
                        // dropped here.
                        if (mView == null) return;
                        mView.showLoading(false);
                        // Gson maps the whole response onto PackageMessage; if package_list is
                        // absent, Gson leaves it null and the view receives null.
                        PackageMessage message = new Gson().
                                fromJson(object.toString(), PackageMessage.class);
                        mView.refreshData(message.getPackage_list());
                    }

                    @Override
                    public void resultFailure(JSONObject object) throws JSONException {
                        super.resultFailure(object);
                        if (mView == null) return;
                        mView.showLoading(false);
                        // The view receives the server's "code" value as its message; getString
                        // throws JSONException if the key is missing.
                        mView.showErrorMsg(object.getString("code"));
                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();
                        if (mView == null) return;
                        mView.showLoading(false);
                        mView.showErrorMsg(null);
                    }
                });

    }

    @Override
    public void attach(BaseView baseView) {
        // A view that does not implement OpContact.View fails here with a ClassCastException.
        this.mView = (OpContact.View) baseView;
    }

    @Override
    public void detach() {
        this.mView = null;

    }

    @Override
    public void order(final int prePayType, final PackageMessage_list packagedetail) {
        // The spinner opens before the pay type is checked, which is why the unsupported-type
        // branch must close it.
        mView.showLoading(true, mContext.getResources().getString(R.string.paying));
        JLog.d(TAG, TAG + "subscribePackage--start");
        // Stored in the shared ShortCut field before validation, so it is kept even when order
        // returns early.
        ShortCut.packagedetail = packagedetail;
        PrePayRequest prePayReq = new PrePayRequest();
        PrePayList pay_list = new PrePayList();
        PrePay_package_list package_list = new PrePay_package_list();
        package_list.setBindnumber(UserInfoManager.readAccount(mContext));
        package_list.setPackage_code(String.valueOf(packagedetail.getPackage_code()));
        prePayReq.setPackage_list(package_list);
        // WeChat Pay also needs the device IP. Any other type hides the spinner, logs and returns.
        if (prePayType == 2) {//aly
            pay_list.setPay_type("ALIPAY");
        } else if (prePayType == 1) {//wx
            pay_list.setPay_type("WXPAY");
            pay_list.setSpbill_create_ip(IpGetUtil.getIPAddress(mContext));
        } else {
            mView.showLoading(false, null);
            JLog.d(TAG, "user cant choose ALIPAY OR WECHAT");
            return;
        }
        // Both supported types use the "APP" channel and the package name as the payment subject.
        pay_list.setPay_channel("APP");
        pay_list.setSubject(packagedetail.getPackage_name());
        JLog.d(TAG, TAG + "getPackage_payprice：" + packagedetail.getPackage_payprice());
        // The amount is String.valueOf of the pay price, so its text form follows that price's
        // type.
        pay_list.setTotal_amount(String.valueOf(packagedetail.getPackage_payprice()));
        prePayReq.setPay_list(pay_list);
        new EbPayProcess(mContext,
                prePayReq).excutePayProcess(new EbPayProcess.PayCallback() {
            // Like the list callbacks, these drop the result if the view has detached meanwhile.
            @Override
            public void prepayok() {
                if (mView == null) return;
                mView.showLoading(false, null);
            }

            @Override
            public void prepayFail(String msg) {
                if (mView == null) return;
                mView.showLoading(false, null);
            }

            @Override
            public void recievePaySyncResponse(JSONObject resultJson, String orderId, String m_first_package) {
                if (mView == null) return;
                mView.showLoading(false, null);
                // The view reads these three keys back, so renaming one here means renaming it on
                // the result screen too.
                Bundle bundle = new Bundle();
                bundle.putString("queryJsonParams", resultJson.toString());
                bundle.putString("Orderid", orderId);
                bundle.putString("firstPackageFlag", m_first_package);
                mView.jumpToPayResult(bundle);
            }

            @Override
            public void timeOut() {
                if (mView == null) return;
                mView.showLoading(false, null);
                mView.showPayTimeoutAndNonet();
            }

            @Override
            public void payNoNet() {
                if (mView == null) return;
                mView.showLoading(false, null);
                mView.showPayTimeoutAndNonet();

            }
        });
    }
}
