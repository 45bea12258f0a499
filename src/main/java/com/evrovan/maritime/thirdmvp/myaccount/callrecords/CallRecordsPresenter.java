/*
 * Fetches call records through CallRecordsProcess and forwards the parsed result to the attached
 * view. Each request sends the stored account, the MD5 of the device IMEI, the caller's time
 * cursor, sort "0" and a page size of 50. The JSON response is parsed with Gson into
 * CallRecordsDetail and routed to showCallRecords, showLoadMore or showEmpty, depending on
 * isLoadMore and on what the response contains. attach and detach hold the one shared reference to
 * the view, and every response callback checks it for null because a reply can arrive after
 * detach.
 */
package com.evrovan.maritime.thirdmvp.myaccount.callrecords;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.bean.CallRecordsDetail;
import com.evrovan.maritime.bean.CallRecords_list;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CallRecordsPresenter implements CallRecordsContact.Presenter {
    private CallRecordsContact.View view;
    private final Context context;
    private final String TAG = CallRecordsPresenter.class.getSimpleName();
    private String sort = "0";
    /**
     * Page size sent with each request; CallRecordsActivity treats any page shorter than 50 as the
     * last one, so the two values must agree.
     */
    private int dataNumber = 50;
    public CallRecordsPresenter(Context context) {
        this.context =context;
    }

    /**
     * 挂载view
     */
    @Override
    public void attach(CallRecordsContact.View view) {
        this.view = view;
    }

    /**
     * 解除view
     */
    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void start() {

    }
    //获取页面数据
    @Override
    public void getCallRecords(String currentTime,boolean isLoadMore) {
        // view must already be attached here, because it is used without a null check before the
        // request starts.
        view.showLoadingPro(true);
        JLog.d(TAG, "getCallRecords-start");
        CallRecordsProcess.getCallRecordsList(context, UserInfoManager.readAccount(context), Md5Encrypt.getMD5(SharedPrefUtil.getImei(context)),
                currentTime, sort, String.valueOf(dataNumber), new MyJsonHttpResponseHandler() {
                    @Override
                    public void resultSuccess(JSONObject response) throws JSONException {
                        super.resultSuccess(response);
                        if (view == null)
                            return;
                        view.showLoadingPro(false);
                        CallRecordsDetail callrecords = null;
                        Gson gson = new Gson();
                        callrecords = gson.fromJson(response.toString(), CallRecordsDetail.class);
                        // A missing list shows the empty page only for a first-page load; for load
                        // more, the dialog is hidden and this method makes no further view call.
                        if (callrecords == null || callrecords.getCalllog_list() == null) {//空数据
                            if (!isLoadMore)
                                view.showEmpty();
                            return;
                        }
                        if(isLoadMore){  //上拉加载
                            view.showLoadMore(callrecords.getCalllog_list());
                        }else{ //刷新
                            // On a first-page load a lone record with a null number counts as no
                            // data; for example, a list holding only {calllog_number: null} shows
                            // the empty page.
                            if(callrecords.getCalllog_list().size()==1&&callrecords.getCalllog_list().get(0).getCalllog_number() == null){
                                view.showEmpty();
                            }else{
                                view.showCallRecords(callrecords.getCalllog_list());
                            }
                        }
                    }

                    @Override
                    public void resultFailure(JSONObject response) throws JSONException {
                        super.resultFailure(response);
                        if (view == null)
                            return;
                        // getString throws JSONException when the response has no code key, which
                        // leaves this method before showError is called.
                        if(!TextUtils.isEmpty(response.getString("code"))){
                            view.showErrorMsg(response.getString("code"));
                        }//报错展示
                        view.showError();
                        view.showLoadingPro(false);
                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();
                        if (view == null)
                            return;
                        view.showError();
                        view.showLoadingPro(false);
                    }
                });

    }
}
