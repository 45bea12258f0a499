/*
 * Loads the user's package list and activates a chosen package through PackageApi, using the
 * stored user name and password. Results go to the MyCardPackageView set by attachView. detachView
 * clears it, and any callback that finds no view stops there. The package response is saved
 * through PackageUtils before that check, so stored package data is updated even without a view.
 */
package com.evrovan.maritime.mvp.side.mypackage.mycardpackage;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.uitl.PackageUtils;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.api.PackageApi;
import com.evrovan.wificallingmidlibrary.bean.AllPackageInfo;
import com.evrovan.wificallingmidlibrary.bean.SubPackage_list;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCardPackagePresenterImpl implements MyCardPackagePresenter {

    private MyCardPackageView view;
    private String tag = MyCardPackagePresenterImpl.class.getSimpleName();
    private Context context;

    public MyCardPackagePresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void start() {

    }

    /**
     * Every outcome closes the loading dialog when a view is attached; failure and error both lead
     * to showError.
     */
    public void loadPackages() {
        JLog.i(tag, "getUserAllPackageInfo");
        PackageApi.getAllPackageInfo(context, UserPrefs.getUser(context),
                UserPrefs.getPassword(context, UserPrefs.getUser(context)),
                "", "2", new ApiCallback() {
                    @Override
                    public void onFailure(JSONObject result) throws JSONException {
                        super.onFailure(result);
                        if (view != null) {
                            view.showError("");
                            view.showLoading(false);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject result) throws JSONException {
                        super.onSuccess(result);
                        // Gson maps the whole response body onto AllPackageInfo.
                        AllPackageInfo allPackageInfo = new Gson().fromJson(result.toString(), AllPackageInfo.class);
                        PackageUtils.saveAllPackageInfo(allPackageInfo, context);

                        if (view == null)
                            return;
                        view.showLoading(false);

                        // A null or empty sub-package list goes to showEmpty. Otherwise the full
                        // list is passed on, and the fragment filters it further.
                        if (allPackageInfo.getSubpackage_list() == null || allPackageInfo.getSubpackage_list().size() == 0) {
                            view.showEmpty();
                        } else {
                            view.showPackages(allPackageInfo.getSubpackage_list());
                        }

                        // Each entry is logged separately, after the view has been updated.
                        if (allPackageInfo.getSubpackage_list() != null) {
                            for (SubPackage_list l : allPackageInfo.getSubpackage_list()) {
                                JLog.i(tag, l.toString());
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        if (view != null) {
                            view.showError("");
                            view.showLoading(false);
                        }
                    }
                });
    }

    @Override
    public void attachView(MyCardPackageView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * Opens the loading dialog on the view before sending, so a view must be attached when this is
     * called.
     */
    public void activatePackage(String orderid, String channel) {

        JLog.d(tag, tag + "active--start");
        view.showLoading(true);
        // The order id and channel come from the list item the user tapped.
        PackageApi.activatePackage(context, UserPrefs.getUser(context), UserPrefs.getPassword(context, UserPrefs.getUser(context)), orderid, channel, new ApiCallback() {
            @Override
            public void onFailure(JSONObject result) throws JSONException {
                super.onFailure(result);

                // Failure and error are handled alike: close the dialog, then report
                // onActivateFailed.
                if (view == null) {
                    return;
                }
                view.showLoading(false);
                view.onActivateFailed();
            }

            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                super.onSuccess(result);
                // On success, the fragment reloads the list itself from onActivateSuccess.
                if (view == null) {
                    return;
                }
                view.showLoading(false);
                view.onActivateSuccess();
            }

            @Override
            public void onError() {
                super.onError();
                if (view == null) {
                    return;
                }
                view.showLoading(false);
                view.onActivateFailed();
            }
        });
    }
}
