/*
 * Fetches the exchange-rate list and submits the user's chosen currency through OtherProcess,
 * passing results back to an attached MoneySettingContact.View. attach and detach set and clear
 * the view, and every network callback returns early when it is null. getshowExchangeRate parses
 * the reply with Gson and shows only a non-empty list. active shows a spinner, sends the account,
 * code and date, and reports success or failure.
 */
package com.evrovan.maritime.thirdmvp.setting.moneySetting;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.bean.ExchangeRate;
import com.evrovan.wificallingmidlibrary.bean.Exchangerate_list;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneySettingPresenter implements MoneySettingContact.Presenter {
    private String TAG = MoneySettingPresenter.class.getSimpleName();

    private Context mContext;
    /**
     * Null whenever detached. Each callback checks it first because a network reply can arrive
     * after the screen has detached.
     */
    private MoneySettingContact.View view;

    public MoneySettingPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attach(MoneySettingContact.View view) {
        this.view = view;
    }

    @Override
    public void detach() {
        this.view = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void getshowExchangeRate() {
        JLog.i(TAG, "getshowExchangeRate");
        OtherProcess.getExchangeRate(mContext, new MyJsonHttpResponseHandler() {
            @Override
            public void resultSuccess(JSONObject responseObject) throws JSONException {
                super.resultSuccess(responseObject);
                // The whole response is mapped onto Exchangerate_list by Gson before the view
                // check, so parsing happens even if no view is attached.
                Exchangerate_list exchangerate_list = new Gson().fromJson(responseObject.toString(), Exchangerate_list.class);
                if (view == null) {
                    return;
                }
                view.showLoadingPro(false);
                // A missing or empty list hides the spinner but never reaches showExchangeRate, so
                // the screen's list stays hidden or unchanged.
                if (exchangerate_list.getExchangerate_list() == null || exchangerate_list.getExchangerate_list().size() == 0) {

                } else {
                    view.showExchangeRate(exchangerate_list.getExchangerate_list());
                }
                // Logging is separate from the view call; a null list is skipped, and an empty one
                // gives zero iterations.
                if (exchangerate_list.getExchangerate_list() != null) {
                    for (ExchangeRate exchangeRate : exchangerate_list.getExchangerate_list()) {
                        JLog.i(TAG,exchangeRate.toString());
                    }
                }


            }

            @Override
            public void resultFailure(JSONObject responseObject) throws JSONException {
                super.resultFailure(responseObject);
                if (view == null) {
                    return;
                }
                // Failure only reports an empty error message and hides the spinner; finallyDo
                // below does the same.
                view.showError("");
                view.showLoadingPro(false);
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if (view == null) {
                    return;
                }
                view.showError("");
                view.showLoadingPro(false);
            }
        });
    }

    @Override
    public void active(String exchange, String date) {
        JLog.d(TAG, TAG + "active--start");
        // view is used here without a null check, so active must only be called while a view is
        // attached.
        view.showLoadingPro(true);
        // The account read from UserInfoManager is sent along with the currency code and date.
        OtherProcess.setUserExchange(mContext, UserInfoManager.readAccount(mContext), exchange, date, new MyJsonHttpResponseHandler() {
            @Override
            public void resultSuccess(JSONObject responseObject) throws JSONException {
                super.resultSuccess(responseObject);
                if (view == null) {
                    return;
                }
                view.showLoadingPro(false);
                // Spinner is hidden before activeSucceed, which then shows its own confirmation
                // dialog.
                view.activeSucceed();

            }

            @Override
            public void resultFailure(JSONObject responseObject) throws JSONException {
                super.resultFailure(responseObject);
                if (view == null) {
                    return;
                }
                view.showLoadingPro(false);
                view.activeFaied();


            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if (view == null) {
                    return;
                }
                view.showLoadingPro(false);
                // finallyDo also hides the spinner and calls activeFaied on the view.
                view.activeFaied();
            }
        });

    }
}
