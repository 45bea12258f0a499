/*
 * Drives the charge bill screen: loadChargeBills requests one page of payment records for the
 * stored user from UserApi and routes the parsed result to the attached view as a first page, a
 * further page, an empty state or an error. payQuery2 separately sends the first pending payment
 * record from the local database to PaymentManager, whose callbacks only log. attachView must be
 * called before loadChargeBills, which uses the view at once; after detachView, replies are
 * dropped.
 */
package com.evrovan.maritime.mvp.side.mywallet.userbills.chargebill;

import android.content.Context;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.model.ChargeBills;
import com.evrovan.wificallingmidlibrary.api.PaymentManager;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.bean.PaymentQueryResponse;
import com.evrovan.wificallingmidlibrary.util.PayInfoDbHelper;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeBillPresenterImpl implements ChargeBillPresenter {

    private ChargeBillView view;

    private final PaymentManager payQueryClient;

    private final Context context;

    private final PayInfoDbHelper questionRepository;

    private String tag = ChargeBillPresenterImpl.class.getSimpleName();

    /**
     * Start-time argument sent with every request; it is never changed here, so it stays "0".
     */
    private String startTime = "0";

    /**
     * Rows requested per page. The fragment's end-of-list check also uses 50, so both must change
     * together.
     */
    private int pageSize = 50;

    public ChargeBillPresenterImpl(Context ct) {
        this.context = ct;
        payQueryClient = new PaymentManager(context, null);
        questionRepository =
                new PayInfoDbHelper(context);
    }

    /**
     * 封装成请求方式
     */
    private JSONObject firstQuestionAsJson() {
        // Returns null when the repository gives no list or the record cannot be parsed as JSON;
        // the record is serialized with Gson and re-read as a JSONObject.
        List questionList = questionRepository.queryPendingPayInfos();
        if (questionList == null) {
            JLog.i(tag, "questionList is null");
            return null;
        }
        JLog.i(tag, "questionListsize : " + questionList.size());
        Gson gson = new Gson();
        try {

            JSONObject jo = new JSONObject(gson.toJson(questionList.get(0)));
            JLog.i(tag, jo.toString());
            return jo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public void attachView(ChargeBillView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void start() {
        Log.i(tag, "start");
    }

    public void payQuery2() {
        JLog.i(tag, "method payQuery()");
        // Whatever firstQuestionAsJson returns is passed on, including null, and none of these
        // callbacks updates the view.
        payQueryClient.queryPay(firstQuestionAsJson(), new PaymentManager.PayQueryCallback() {
            @Override
            public void onPaySuccess() {
            }

            @Override
            public void onNoNetwork() {
                Log.i(tag, "payNoNet= ");
            }

            @Override
            public void onQueryFailed() {
            }

            @Override
            public void onTimeout() {
                JLog.i(tag, "timeOut= ");
            }

            @Override
            public void onSystemError() {
            }

            @Override
            public void onResultCode(int resultCode) {

            }

            @Override
            public void onResponse(PaymentQueryResponse paymentQueryResponse) {
                JLog.i(tag,
                        "queryOk paymentQueryResponse= " + paymentQueryResponse.toString());
            }
        });
    }

    public void loadChargeBills(String lastTime, final boolean isLoadMore) {
        JLog.i(tag, "method getChargeBillData() excute");
        // Shows the progress dialog for first and further pages alike; each callback that still
        // has a view hides it again.
        view.showLoading(true);
        // Arguments in order are the user, that user's stored password, the lastTime cursor, the
        // fixed start time and the page size as text.
        UserApi.getPaymentInfo(context, UserPrefs.getUser(context), UserPrefs.getPassword(context, UserPrefs.getUser(context)), lastTime, startTime, String.valueOf(pageSize),
                new ApiCallback() {
                    @Override
                    public void onFailure(JSONObject responseJson) throws JSONException {
                        super.onFailure(responseJson);
                        // Replies can arrive after detachView, so each callback stops when no view
                        // is attached.
                        if (view == null) {
                            return;
                        }
                        // The response's "code" field becomes the error text; getString throws
                        // JSONException if that field is absent.
                        view.showError(responseJson.getString("code"));
                        view.showLoading(false);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        if (view == null) {
                            return;
                        }
                        view.showError(null);
                        view.showLoading(false);
                    }

                    @Override
                    public void onSuccess(JSONObject responseJson) throws JSONException {
                        super.onSuccess(responseJson);
                        Gson gson = new Gson();
                        if (view == null) {
                            return;
                        }
                        view.showLoading(false);
                        ChargeBills chargeBills = gson.fromJson(responseJson.toString(), ChargeBills.class);
                        if (chargeBills != null) {
                            if (chargeBills.getPayorder_list() != null) {
                                // A further page goes to showMoreBills unfiltered, and that method
                                // does its own end-of-data check.
                                if (isLoadMore) {
                                    view.showMoreBills(chargeBills.getPayorder_list());
                                } else {
                                    //防止返回一条多余有问题的数据
                                    if (chargeBills.getPayorder_list().size() == 1 && chargeBills.getPayorder_list().get(0).getPay_type() == null) {
                                        view.showEmpty();
                                        return;
                                    }
                                    view.showFirstBills(chargeBills.getPayorder_list());
                                }
                            } else {
                                // With no list, only a first-page request shows the empty state. A
                                // further page gets no view call, which leaves the fragment's
                                // paging flag unchanged.
                                if (!isLoadMore) {
                                    view.showEmpty();
                                }
                            }
                        } else {
                            if (!isLoadMore) {
                                view.showEmpty();
                            }
                        }
                    }
                });
    }
}
