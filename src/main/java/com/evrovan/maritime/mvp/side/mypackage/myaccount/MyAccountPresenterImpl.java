/*
 * Fetches the user's account information with the stored user name and password and pushes the
 * result to an attached MyAccountView. attachView and detachView set the single view reference
 * that every callback checks, so a response arriving after detach only updates stored data.
 * Failures and errors fall back to showAccountInfo, which redraws from cached preferences.
 */
package com.evrovan.maritime.mvp.side.mypackage.myaccount;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.uitl.PackageUtils;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;
import com.evrovan.wificallingmidlibrary.bean.main_viewInfo;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountPresenterImpl implements MyAccountPresenter {

    private String tag = MyAccountPresenterImpl.class.getSimpleName();
    private MyAccountView view;
    private Context context;

    public MyAccountPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void start() {

    }

    public void loadAccountInfo(){
        JLog.i(tag,"getAccontMsg");
        UserApi.getUserInfo(context, UserPrefs.getUser(context), UserPrefs.getPassword(context,UserPrefs.getUser(context)), new ApiCallback() {
            @Override
            public void onFailure(JSONObject result) throws JSONException {
                super.onFailure(result);
                if (view != null){
                    // An empty string is passed because the view redraws from preferences, not
                    // from this argument.
                    view.showAccountInfo("");
                    view.showLoading(false);
                }
            }

            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                super.onSuccess(result);
                // Gson parses the response body into UserInfo, and PackageUtils saves it before
                // the view check, so the cache is refreshed even when no view is attached.
                UserInfo userInfo = new Gson().fromJson(result.toString(),UserInfo.class);
                main_viewInfo main_me = new main_viewInfo();
                main_me.setBalance(userInfo.getBalance());
                main_me.setOrder_list(userInfo.getOrder_list());
                main_me.setVice_balance(userInfo.getVice_balance());
                PackageUtils.saveUserInfo(userInfo, context);

                if (view == null) return;
                view.showLoading(false);
                // A null order list hides the validity rows. A non-null list, even an empty one,
                // goes to showOrderList, which changes nothing when the list is empty.
                if (main_me.getOrder_list() != null){
                    view.showOrderList(main_me.getOrder_list());
                }else {
                    view.hideAccountInfo();
                }
            }

            @Override
            public void onError() {
                super.onError();
                if (view != null) {
                    view.showAccountInfo("");
                    view.showLoading(false);
                }
            }
        });
    }

    @Override
    public void attachView(MyAccountView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
