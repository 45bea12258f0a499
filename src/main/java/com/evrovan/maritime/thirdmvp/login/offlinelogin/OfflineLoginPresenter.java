/*
 * Checks a password typed for offline login against a saved one and locks further attempts for a
 * while after repeated failures. The failure count and the lock deadline are kept in shared
 * preferences through SharedPrefUtil, so they outlast this presenter. A view must be attached
 * before checkLocalPassword runs. On success the bundle given to setBundle is passed on when
 * opening MainActivity.
 */
package com.evrovan.maritime.thirdmvp.login.offlinelogin;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;
import com.evrovan.maritime.thirdmvp.basedialog.OneBtnDialogCallback;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.ShortCut;
import com.evrovan.wificallingmidlibrary.tools.TimeManagement;

public class OfflineLoginPresenter implements OfflineLoginContract.Presenter {
    private String TAG = OfflineLoginPresenter.class.getSimpleName();
    public static final int ERROR_COUNT_LIMIT = 3;
    /**
     * Treated as minutes: the deadline multiplies it by 60 * 1000, so a lock lasts 180000 ms.
     */
    public static final long ERROR_TIME_LIMIT = 1 * 3;
    private Context mContext;
    private BaseSimpleView mView;
    /**
     * Copy of the stored failure count for the current check; the preference value, not this
     * field, is what carries between calls.
     */
    private int errorCount;
    public Bundle bundle;
    public OfflineLoginPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void start() {
        JLog.d(TAG, TAG + "OfflineLoginPresenter---start");
    }

    @Override
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            Log.i(TAG, "setBundle: " + bundle);
        }
        // Kept even when null; it is handed unchanged to MainActivity after a correct password.
        this.bundle = bundle;
    }

    @Override
    public void attach(BaseSimpleView view) {
        mView = view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    @Override
    public void checkLocalPassword(String inputPassword, String savedPassword) {
        Log.i(TAG, "checkLocalPassword()");
        // With no view attached the check is skipped and no failure is counted.
        if (mView == null) {
            return;
        }
        mView.showProgressDialog(true, "登录中");
        Log.i(TAG, "检查是否处于锁定期");
        // A stored deadline still in the future means the lock is active, so the password is not
        // compared and the count does not grow.
        if (SharedPrefUtil.getErrorTimeLimit(mContext) > System.currentTimeMillis()) {
            mView.showProgressDialog(false, "登录中");
            // Example: a deadline 90000 ms ahead gives leftTime 90000, shown as 01 minutes 30
            // seconds.
            long leftTime = SharedPrefUtil.getErrorTimeLimit(mContext) - System.currentTimeMillis();
            Log.i(TAG, "SharedPrefUtil.getErrorTimeLimit(mContext) :" + SharedPrefUtil.getErrorTimeLimit(mContext));
            Log.i(TAG, "leftTime" + leftTime);
            String message = "您的密码输入错误大于3次\n" + TimeManagement.longToStringDate(leftTime, "mm分ss秒") + "之后可以使用";
            mView.showOneBtnDialog(mContext.getResources().getString(R.string.third_dialog_title), message, mContext.getResources().getString(R.string.confirm), new OneBtnDialogCallback() {
                @Override
                public void onClick() {
                }
            });
            return;
        }
        Log.i(TAG, "比对密码");
        if (savedPassword.equals(inputPassword)) {
            ShortCut.isLogin = true;
            // A correct password clears the stored failure count.
            SharedPrefUtil.setErrorCount(mContext, 0);
            mView.showProgressDialog(false, "");
            mView.toThisActivity(MainActivity.class, bundle);
        } else {
            mView.showProgressDialog(false,"");
            // Adds one to the stored count, so failures add up across presenter instances.
            errorCount = SharedPrefUtil.getErrorCount(mContext) + 1;
            SharedPrefUtil.setErrorCount(mContext, errorCount);
            if (errorCount >= ERROR_COUNT_LIMIT) {
                mView.showOneBtnDialog(mContext.getResources().getString(R.string.third_dialog_title), "您的密码输入错误3次\n将暂停使用3分钟", mContext.getResources().getString(R.string.confirm), new OneBtnDialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                // Only the failure that brings the count to exactly the limit sets the deadline.
                // The count then resets to zero, so counting starts over once the lock ends.
                if (errorCount == ERROR_COUNT_LIMIT) {
                    long deadline = System.currentTimeMillis() + ERROR_TIME_LIMIT * 60 * 1000;
                    Log.i(TAG, "errortimedeadline:" + deadline);
                    SharedPrefUtil.setErrorTimeLimit(mContext, deadline);
                    errorCount = 0;
                    SharedPrefUtil.setErrorCount(mContext, 0);
                }
                return;
            }
            mView.showOneBtnDialog(mContext.getResources().getString(R.string.third_dialog_title), "密码输入错误", mContext.getResources().getString(R.string.confirm), new OneBtnDialogCallback() {
                @Override
                public void onClick() {
                }
            });
        }
    }
}
