/*
 * Loads the user's package list and activates a package through PackageProcess, then passes the
 * outcome to an attached view. Both requests send the account read by UserInfoManager and an MD5
 * hash of the device identifier from SharedPrefUtil. The view is set by attach and cleared by
 * detach. Every callback checks it for null before use, so a response that arrives after detach
 * updates no UI. getCpMsg still saves the package status before that check.
 */
package com.evrovan.maritime.thirdmvp.myaccount.mybill;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.bean.AllPackageInfo;
import com.evrovan.wificallingmidlibrary.bean.SubPackage_list;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.process.PackageProcess;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBillPresenter implements MyBillContact.Presenter{
    private String TAG = MyBillPresenter.class.getSimpleName();
    /**
     * Null until attach and again after detach; the network callbacks read it when they run, not
     * when the request is sent.
     */
    private MyBillContact.View view;
    private Context mContext;

    public MyBillPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void start() {

    }

    @Override
    public void attach(MyBillContact.View view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void getCpMsg() {
        JLog.i(TAG,"getUserAllPackageInfo");
        // Account and hashed device identifier are read fresh on every call, so a change of
        // account takes effect on the next request.
        PackageProcess.getAllpPackageInfo(mContext, UserInfoManager.readAccount(mContext), Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)),"", "2", new MyJsonHttpResponseHandler() {
            @Override
            public void resultSuccess(JSONObject response) throws JSONException {
                super.resultSuccess(response);
                // The whole response JSON is mapped onto AllPackageInfo by Gson; missing fields
                // stay at their defaults.
                AllPackageInfo cpMsgBean = new Gson().fromJson(response.toString(),AllPackageInfo.class);
                // Stored before the view check so the package status is kept even when no screen
                // is attached.
                UserMsgLimitSp.setCpStatus(cpMsgBean,mContext);
                if (view ==null) {
                    return;
                }
                view.showLoadingPro(false);
                // A non-empty sub-package list is shown; a null or zero-length list leads to the
                // empty state instead.
                if(cpMsgBean.getSubpackage_list()!=null&&cpMsgBean.getSubpackage_list().size()!=0){
                    view.showCpMsg(cpMsgBean.getSubpackage_list());
                }else{
                    view.showEmpty();
                }
                // The null check is needed because the for-each loop would throw on a null list.
                if(cpMsgBean.getSubpackage_list()!=null){
                    for(SubPackage_list subPackage_list:cpMsgBean.getSubpackage_list()){
                        JLog.i(TAG,subPackage_list.toString());
                    }
                }
            }

            @Override
            public void resultFailure(JSONObject response) throws JSONException {
                super.resultFailure(response);
                if (view ==null) {
                    return;
                }
                view.showError("");
                view.showLoadingPro(false);
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if (view ==null) {
                    return;
                }
                // An empty message is passed, so any error text shown comes from the view itself.
                view.showError("");
                view.showLoadingPro(false);
            }
        });
    }

    @Override
    public void active(String packageId,String subPackageId) {
        JLog.d(TAG,TAG+"active--start");
        // The indicator is raised before the request, and each callback below clears it again once
        // the view is still attached.
        view.showLoadingPro(true);
        // packageId and subPackageId go to the server unchanged; the same account and hashed
        // identifier as in getCpMsg identify the user.
        PackageProcess.activeDataVoicePackage(mContext, UserInfoManager.readAccount(mContext), Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)), packageId, subPackageId, new MyJsonHttpResponseHandler() {
            @Override
            public void finallyDo() {
                super.finallyDo();
                if (view ==null) {
                    return;
                }
                view.showLoadingPro(false);
                view.activeFaied();
            }

            @Override
            public void resultSuccess(JSONObject response) throws JSONException {
                super.resultSuccess(response);
                if (view ==null) {
                    return;
                }
                view.showLoadingPro(false);
                view.activeSucceed();
            }

            @Override
            public void resultFailure(JSONObject response) throws JSONException {
                super.resultFailure(response);
                if (view ==null) {
                    return;
                }
                view.showLoadingPro(false);
                view.activeFaied();
            }
        });
    }

    @Override
    public void getMoreCpMsg() {

    }
}
