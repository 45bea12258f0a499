/*
 * Drives the payment result screen. start reads the launching Activity's extras, and payQuery
 * sends the parsed query JSON through EbPayProcess, turning each outcome into view calls. active
 * sends an activation request with the account, the MD5 of the IMEI and the order id. getPopupmsg
 * fetches popup messages and queues those that have a date. Every network callback checks view for
 * null first, because detach may have run by then.
 */
package com.evrovan.maritime.thirdmvp.orderpackage.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.bean.PackageMessage_list;
import com.evrovan.wificallingmidlibrary.bean.PaymentQueryResponse;
import com.evrovan.wificallingmidlibrary.bean.PopupmsgBean;
import com.evrovan.wificallingmidlibrary.bean.Popupmsg_list;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.process.EbPayProcess;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.process.PackageProcess;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPresenter implements PayContanct.Presenter {

    private static final String TAG = PayPresenter.class.getSimpleName();
    /**
     * start casts this to Activity to read the intent, so the presenter must be built with an
     * Activity.
     */
    private final Context mContext;
    private final EbPayProcess ebPayProcess;
    private PayContanct.View view;
    private PaymentQueryResponse mPaymentQueryResponse;
    private JSONObject mJsonObject;

    /**
     * Read from the extras in start. Only the exact value "1" makes a successful payment fetch
     * popup messages.
     */
    private String firstPackageFlag;


    public PayPresenter(Context mContext) {
        this.mContext=mContext;
        ebPayProcess = new EbPayProcess(mContext, null);
    }

    @Override
    public void start() {
        Log.i(TAG, "start");
        // This spinner stays up until a payQuery or getPopupmsg callback hides it.
        view.showLoadingPro(true, "订购中");
        Bundle extras = ((Activity)mContext).getIntent().getExtras();
        try {
            // A JSONException is only printed, which leaves mJsonObject unset for payQuery.
            mJsonObject = new JSONObject(extras.getString("queryJsonParams"));
            String Orderid = extras.getString("Orderid");
            PackageMessage_list messageList = (PackageMessage_list) extras.getSerializable("package");
            firstPackageFlag=extras.getString("firstPackageFlag");
            if(messageList!=null)
                JLog.i(TAG," packageMessage_list:"+messageList.toString());
            JLog.i(TAG,"orderid:"+Orderid+" queryJsonParams : " + mJsonObject+" firstPackageFlag:"+firstPackageFlag);
            // SetDate is skipped when the order id is null or empty, so the activity's Orderid
            // stays null and activation taps do nothing.
            if (Orderid != null && !Orderid.equals("")) {
                view.SetDate(Orderid, messageList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attach(PayContanct.View view) {
        this.view =view;
    }

    @Override
    public void detach() {
        // After detach, every callback below returns without touching the view.
        view=null;
    }

    /**
     * Outcomes map to the view as follows: orderFail shows the failure layout, timeOut and
     * payNoNet send error codes 4000001 and 4000002, queryFail forwards its own code, and queryOk
     * only stores the response.
     */
    @Override
    public void payQuery() {
        //通过ebPayProcess接口中查询订单支付结果
        ebPayProcess.excutePayQurery(mJsonObject, new EbPayProcess.PayQueryCallback() {

            @Override
            public void orderFail() {
                if(view==null) return;
                view.showLoadingPro(false, null);

                view.showPayFail();

            }

            @Override
            public void paySuccess() {
                JLog.i(TAG, "orderSuccess ");
                // When the flag is "1", the spinner is left up for getPopupmsg to hide. Otherwise
                // it is hidden here and the no-popup path runs.
                if(!TextUtils.isEmpty(firstPackageFlag)&&"1".equals(firstPackageFlag)){
                    getPopupmsg();
                }else{
                    if(view!=null){
                        view.showLoadingPro(false, null);
                        view.showNoPopumsg();
                    }
                }

                // Runs in both branches. It passes the response stored by queryOk, which is null
                // if that callback has not fired.
                if(view!=null){
                    view.showPaySuccess(mPaymentQueryResponse);
                }


            }

            @Override
            public void payFail() {
                JLog.i(TAG, "payFail ");
                // Only hides the spinner. Unlike orderFail, it does not switch to the failure
                // layout.
                if(view==null) return;
                view.showLoadingPro(false, null);

            }

            @Override
            public void queryFail(int queryFail) {
                JLog.i(TAG, "queryFail queryFail= " + queryFail);
                if(view==null) return;
                view.showLoadingPro(false, null);
                view.showError(queryFail);

            }

            @Override
            public void timeOut() {
                JLog.i(TAG, "timeOut= ");
                if(view==null) return;
                view.showLoadingPro(false, null);
                view.showError(4000001);

            }

            @Override
            public void queryOk(PaymentQueryResponse paymentQueryResponse) {
                JLog.i(TAG, "queryOk paymentQueryResponse =" + paymentQueryResponse.toString());
                // Kept for paySuccess to pass to showPaySuccess.
                mPaymentQueryResponse = paymentQueryResponse;
            }

            @Override
            public void payNoNet() {
                JLog.i(TAG, "payNoNet= ");
                if(view==null) return;
                view.showLoadingPro(false, null);

                view.showError(4000002);
            }

        });

    }

    @Override
    public void active(String Orderid,String UserChannel) {
        JLog.d(TAG,TAG +"active--start");
        view.showLoadingPro(true);
        // Identifies the user by the stored account and the MD5 hash of the stored IMEI, plus the
        // order id and channel.
        PackageProcess.activeDataVoicePackage(mContext, UserInfoManager.readAccount(mContext), Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)), Orderid,UserChannel,
                new MyJsonHttpResponseHandler() {
                    @Override
                    public void resultSuccess(JSONObject response) throws JSONException {
                        super.resultSuccess(response);
                        if(view==null) return;
                        view.showLoadingPro(false);
                        view.activeSucceed();
                    }

                    @Override
                    public void resultFailure(JSONObject response) throws JSONException {
                        super.resultFailure(response);

                        if(view==null) return;
                        view.showLoadingPro(false);
                        view.activeFaied();
                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();
                        if(view==null) return;
                        view.showLoadingPro(false);
                        view.activeFaied();
                    }
                });

    }

    @Override
    public void getPopupmsg() {

        OtherProcess.getPopupmsgList(mContext, "2", UserInfoManager.readAccount(mContext), Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)), new MyJsonHttpResponseHandler() {
            @Override
            public void resultSuccess(JSONObject response) throws JSONException {
                super.resultSuccess(response);

                if(view!=null)
                    view.showLoadingPro(false, null);
                Gson gson = new Gson();
                // Gson maps the whole response onto PopupmsgBean.
                PopupmsgBean popupmsgBean = gson.fromJson(response.toString(), PopupmsgBean.class);

                Queue<Popupmsg_list> mpop_qu = new LinkedList<Popupmsg_list>();
                // A null list counts as empty. Entries with an empty date are dropped, so three
                // entries with one blank date give a queue of two.
                for (Popupmsg_list popupmsg_list : popupmsgBean.getPopupmsg_list() == null ? new LinkedList<Popupmsg_list>() : popupmsgBean.getPopupmsg_list()) {
                    if (!TextUtils.isEmpty(popupmsg_list.getPopupmsg_date()))
                        mpop_qu.offer(popupmsg_list);
                }

                // An empty queue goes to showNoPopumsg, so the view never gets a queue with
                // nothing to show.
                if (mpop_qu.size() == 0) {
                    if(view!=null)
                        view.showNoPopumsg();
                } else {
                    if(view!=null)
                        view.showPopupmsg(mpop_qu);
                }
            }

            @Override
            public void resultFailure(JSONObject response) throws JSONException {
                super.resultFailure(response);
                if(view!=null)
                    view.showLoadingPro(false, null);
                if(view!=null)
                    view.showNoPopumsg();
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if(view!=null)
                    view.showLoadingPro(false, null);
                if(view!=null)
                    view.showNoPopumsg();
            }
        });
    }



}
