/*
 * Fetches one page of bill records through UserApi and routes the parsed result to the attached
 * ConsumeBillView. The view must be attached before loadBills, because the loading dialog is shown
 * without a null check. The callbacks check again because the view may detach while the request is
 * in flight. Gson turns the reply into a BillResponse, and appendData decides whether the list
 * replaces what is shown or extends it.
 */
package com.evrovan.maritime.mvp.side.mywallet.userbills.consumebill;

import android.content.Context;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.model.BillResponse;
import com.evrovan.wificallingmidlibrary.api.PaymentManager;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.util.PayInfoDbHelper;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeBillPresenterImpl implements ConsumeBillPresenter {
  private ConsumeBillView view;
  private final Context context;
  private String billType = "0";
  private String billStatus = "4";
  private String billMode = "0";
  /**
   * Requested page size; it matches the 50 that the fragment compares against to decide that a
   * reply is the last page.
   */
  private int pageSize = 50;
  private final String tag = ConsumeBillPresenterImpl.class.getSimpleName();

  public ConsumeBillPresenterImpl(Context context) {
    this.context = context;
    new PaymentManager(context, null);
    new PayInfoDbHelper(context);
  }

  @Override
  public void start() {
    Log.i(tag, "start");
  }

  @Override
  public void attachView(ConsumeBillView view) {
    this.view = view;
  }

  @Override
  public void detachView() {
    this.view = null;
  }

  // lastBillTime第一次传0上去，之后传最后一条的billTime(时间)进入
  public void loadBills(String lastBillTime, final boolean appendData) {
    JLog.i(tag, "excute getConsumeBillData() ");
    view.showLoading(true);
    // User name and password come from UserPrefs, while type, status and mode are sent as the
    // fixed strings held in the fields above.
    UserApi.getUserBillList2(context, UserPrefs.getUser(context), UserPrefs.getPassword(context,
            UserPrefs.getUser(context)), lastBillTime, billType, String.valueOf(pageSize), billStatus,
            billMode, new ApiCallback() {
              @Override
              public void onFail(JSONObject jsonObject) throws JSONException {
                super.onFail(jsonObject);
                if (view == null) {
                  return;
                }
                view.showError(jsonObject.getString("code"));
                view.showLoading(false);
              }

              @Override
              public void onSuccess(JSONObject jsonObject) throws JSONException {
                super.onSuccess(jsonObject);
                if (view == null) {
                  return;
                }
                // The dialog is hidden before parsing, so it closes even if Gson throws.
                view.showLoading(false);
                BillResponse billListResponse = new Gson().fromJson(jsonObject.toString(),
                        BillResponse.class);
                if (billListResponse != null && null != billListResponse.getBill_list()) {
                  if (appendData) {
                    view.appendBills(billListResponse.getBill_list());
                  } else {
                    // On a first-page load, a one-item list whose bill name is null counts as no
                    // data. Append mode leaves this check to the fragment, which tests the bill
                    // number instead.
                    if (billListResponse.getBill_list().size()==1&&billListResponse.getBill_list().get(0).getBill_name()==null){
                      view.showEmpty();
                      return;
                    }
                    view.showBills(billListResponse.getBill_list());
                  }
                } else {
                  // A reply with no bill list shows the empty state rather than an error.
                  view.showEmpty();
                }
              }

              @Override
              public void onError() {
                super.onError();
                if (view == null) {
                  return;
                }
                // Transport errors carry no code, so null is passed.
                view.showError(null);
                view.showLoading(false);
              }
            });
  }
}
