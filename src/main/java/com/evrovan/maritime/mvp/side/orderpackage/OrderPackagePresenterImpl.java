/*
 * Fetches the orderable packages through PackageApi.getBusinessInfo and reports the outcome to the
 * attached OrderPackageView. start simply triggers requestPackages. Each callback first checks
 * whether the view is still attached, because detachView may clear it before the response arrives.
 * On success, the whole JSON object is parsed with Gson into a PackageResponse. On failure, the
 * server's "code" string is passed on, and on a network error null is passed, so the view can tell
 * the two cases apart.
 */
package com.evrovan.maritime.mvp.side.orderpackage;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.model.PackageResponse;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.api.PackageApi;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPackagePresenterImpl implements OrderPackagePresenter {
    private final Context context;
    private OrderPackageView view;
    /**
     * lastId, pageNum and pageSize never change in this class, so every request asks for the same
     * first page of up to 50 packages, starting from id "0".
     */
    private String lastId = "0";
    private final String TAG = OrderPackagePresenterImpl.class.getSimpleName();
    private int pageSize = 50;
    private int pageNum = 1;

    public OrderPackagePresenterImpl(Context context) {
        this.context = context;
    }
    public void requestPackages(){
        view.showProgress(true);
        JLog.d(TAG, TAG + "getPackageMessage-start");
        // The stored user and that user's stored password are sent as credentials. The page values
        // go as strings, "1" and "50" here.
        PackageApi.getBusinessInfo(context,UserPrefs.getUser(context), UserPrefs.getPassword(context,UserPrefs.getUser(context)),lastId,String.valueOf(pageNum),String.valueOf(pageSize),new ApiCallback(){
            @Override
            public void onFailure(JSONObject result) throws JSONException {
                super.onFailure(result);
                if(view==null){
                    return;
                }
                view.showProgress(false);
                // org.json's getString throws JSONException if the failure body has no "code"
                // field, and in that case showError is not reached.
                view.showError(result.getString("code"));
            }

            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                super.onSuccess(result);
                if(view==null){
                    return;
                }
                view.showProgress(false);
                Gson gson = new Gson();
                // The full response is re-serialized and mapped onto PackageResponse. Only its
                // package list reaches the view.
                PackageResponse packageResponse = gson.fromJson(result.toString(),PackageResponse.class);
                view.showPackages(packageResponse.getPackage_list());

            }

            @Override
            public void onNetworkError() {
                super.onNetworkError();
                if(view==null){
                    return;
                }
                view.showProgress(false);
                // A null code is how the view recognizes a network error, and it answers with its
                // generic failure toast.
                view.showError(null);
            }
        });
    }
    @Override
    public void start() {
        requestPackages();
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (OrderPackageView) view;
    }

    @Override
    public void detachView() {
        view = null;
    }
}
