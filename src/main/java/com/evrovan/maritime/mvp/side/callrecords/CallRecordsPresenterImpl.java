/*
 * Fetches the saved user's call records through CallRecordManager in pages of 50 and forwards the
 * results to the attached view. loadRecords shows the loading dialog and sends the user, the
 * stored password, the start time, the number filter and the page size. The callbacks hide the
 * dialog and route the parsed list: load-more results go to appendRecords, and first pages go to
 * showRecords or showEmpty, while failures show the failed state. Each callback returns early once
 * detachView has cleared the view, so a response that arrives after the screen is gone touches
 * nothing.
 */
package com.evrovan.maritime.mvp.side.callrecords;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.model.CallRecords;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.wificallingmidlibrary.api.CallRecordManager;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CallRecordsPresenterImpl implements BasePresenter<CallRecordsView> {

    private final String logTag = CallRecordsPresenterImpl.class.getSimpleName();
    private CallRecordsView view;
    private final Context context;
    /**
     * Sent as the number filter on every request; nothing in this class changes it.
     */
    private String filterNumber = "";
    /**
     * Sent as the page size; the activity's 50-record test for the last page depends on this
     * value.
     */
    private int pageSize = 50;

    public CallRecordsPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(final CallRecordsView mvpView) {
        view = mvpView;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void start() {
    }

    public void loadRecords(final String lastCallTime, final boolean loadMore) {
        // Unlike the callbacks, this call has no null check, so a view must be attached before
        // loadRecords is called.
        view.showLoading(true);
        JLog.d(logTag, "getCallRecords-start");
        // The user name is read twice: once as the account and once as the key for looking up its
        // stored password.
        CallRecordManager.requestCallLogList(context, UserPrefs.getUser(context)
                , UserPrefs.getPassword(context, UserPrefs.getUser(context))
                , lastCallTime, filterNumber, String.valueOf(pageSize), new ApiCallback() {
                    @Override
                    public void onFailure(final JSONObject jsonObject2) throws JSONException {
                        super.onFailure(jsonObject2);
                        if (view == null) {
                            return;
                        }
                        // The code is passed to showErrorCode only when it is non-empty; the
                        // failed state and hiding the dialog happen in both cases.
                        if (!TextUtils.isEmpty(jsonObject2.getString("code")))
                            view.showErrorCode(jsonObject2.getString("code"));
                        view.showLoadFailed();
                        view.showLoading(false);
                    }

                    @Override
                    public void onSuccess(final JSONObject jsonObject) throws JSONException {
                        super.onSuccess(jsonObject);
                        if (view == null) {
                            return;
                        }
                        view.showLoading(false);
                        // The whole response object is re-serialized and parsed by Gson into
                        // CallRecords.
                        CallRecords callRecords = new Gson().fromJson(jsonObject.toString(), CallRecords.class);
                        if (callRecords != null && callRecords.getCalllog_list() != null) {
                            // For a load-more request the list goes straight to appendRecords,
                            // which decides for itself whether it marks the end.
                            if (loadMore) {
                                view.appendRecords(callRecords.getCalllog_list());
                            } else {
                                // A first page of exactly one record whose number is null is taken
                                // as "no records" and shows the empty state.
                                if (callRecords.getCalllog_list().size() == 1 &&
                                        callRecords.getCalllog_list().get(0).getCalllog_number() == null) {
                                    view.showEmpty();
                                } else {
                                    view.showRecords(callRecords.getCalllog_list());
                                }
                            }
                        } else {
                            // With no list in the response, a first load shows the empty state,
                            // and a load-more changes nothing beyond hiding the dialog.
                            if (!loadMore) view.showEmpty();
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        if (view == null) {
                            return;
                        }
                        view.showLoadFailed();
                        view.showLoading(false);
                    }
                });

    }

}
