/*
 * Supplies the web page screen with a saved token that is less than one hour old. The token is
 * read from shared preferences under the current account. When the token is missing or expired, it
 * sends the attached view to the auth type chooser and returns an empty string. attach must run
 * before getToken, because that redirect goes through mView.
 */
package com.evrovan.maritime.thirdmvp.zth5;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.zth5.ydauth.AuthTypeSetH5Actvity;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

public class ZtH5Presenter implements ZtH5Contract.Presenter {
    private      ZtH5Contract.View   mView;
    private      String              TAG = ZtH5Presenter.class.getSimpleName();
    private final Context             mContext;
    private final OtherProcess        otherProcess;

    public ZtH5Presenter(Context mContext) {
        this.mContext = mContext;
        otherProcess = new OtherProcess(mContext);

    }

    @Override
    public String getToken() {
        // The token is looked up by the account read here, so switching accounts yields that
        // account's token or none.
        String account = UserInfoManager.readAccount(mContext);
        // stored as "token:savedTimeMillis"
        String token = SharedPrefUtil.getToken(mContext, account);
        if (!TextUtils.isEmpty(token)) {
            long curentTime = System.currentTimeMillis();
            Log.i(TAG, "getToken tokenAndtime length: " + token.length());
            Log.i(TAG, "getToken curentTime: " + curentTime);
            String[] tksp = token.split(":");
            String tk = tksp[0];
            long time = Long.parseLong(tksp[1]);
            // Example: with a saved time of 1000 and a current time of 3601000, dvalue is 3600000.
            // That is not below the one-hour limit, so the token counts as expired.
            long dvalue = curentTime - time;
            Log.i(TAG, "getToken time 差值: " + dvalue);
            if (dvalue < 60 * 60 * 1000) {    //一个小时有效期
                return tk;
            }
        }
        // Reached on an empty or expired token, so the caller receives "" rather than a stale
        // value.
        mView.toThisActivity(AuthTypeSetH5Actvity.class, null);
        return "";
    }

    @Override
    public void attach(BaseView view) {
        mView = (ZtH5Contract.View) view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    @Override
    public void start() {

    }
}
