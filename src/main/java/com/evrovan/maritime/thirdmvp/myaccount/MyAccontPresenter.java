/*
 * Fetches the user's account information over the network and routes it to the attached account
 * view. getAccontMsg sends the request, parses the JSON reply with Gson, stores the limits through
 * UserMsgLimitSp and then calls back showAccontMsg or showEmpty. The view reference is set by
 * attach and cleared by detach, and each callback checks it for null.
 */
package com.evrovan.maritime.thirdmvp.myaccount;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;
import com.evrovan.wificallingmidlibrary.bean.main_viewInfo;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccontPresenter implements MyAccontContact.Presenter {


    /**
     * The context is used for the request and for reading the account and IMEI.
     */
    private Context mContext;
    private MyAccontContact.View view;

    private String TAG = MyAccontPresenter.class.getSimpleName();

    public MyAccontPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attach(MyAccontContact.View rootView) {
        this.view = rootView;
    }

    @Override
    public void detach() {
        this.view = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void getAccontMsg(){
        JLog.i(TAG, "getAccontMsg");
        // The request carries the account from UserInfoManager and the MD5 hash of the stored
        // IMEI.
        OtherProcess.netUserinfo(mContext, UserInfoManager.readAccount(mContext), Md5Encrypt.getMD5(SharedPrefUtil
                .getImei(mContext)), new MyJsonHttpResponseHandler() {
            @Override
            public void resultSuccess(JSONObject response) throws JSONException {
                super.resultSuccess(response);
                UserInfo userInfo = new Gson().fromJson(response.toString(), UserInfo.class);
                main_viewInfo info = new main_viewInfo();
                info.setBalance(userInfo.getBalance());
                info.setOrder_list(userInfo.getOrder_list());
                info.setVice_balance(userInfo.getVice_balance());
                // The limits are stored before the null-view check, so they are updated even after
                // detach.
                UserMsgLimitSp.setNewUserMsgLimit(userInfo,mContext);

                if(view == null)
                    return;
                view.showLoadingPro(false);
                // A null order list goes to showEmpty. An empty but non-null list goes to
                // showAccontMsg, which then returns without changes.
                if (info.getOrder_list() != null) {
                    view.showAccontMsg(info.getOrder_list());
                }else{
                    view.showEmpty();
                }

            }

            @Override
            public void resultFailure(JSONObject response) throws JSONException {
                super.resultFailure(response);
                if(view == null) return;
                view.showError("");
                view.showLoadingPro(false);
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if(view == null) return;
                // finallyDo renders the cached values again through showError and hides the
                // loading dialog.
                view.showError("");
                view.showLoadingPro(false);
            }
        });
    }
}
