/*
 * Loads the order passed to the activation screen and sends the activation request. attachView
 * must come before start, because start calls showData on the view; the activity's confirm dialogs
 * then call activatePackage. Every reply becomes onActivateSuccess or onActivateFailure on the
 * view, unless detachView has cleared it in the meantime.
 */
package com.evrovan.maritime.mvp.side.packageactive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.api.PackageApi;
import com.evrovan.wificallingmidlibrary.bean.Order_list;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageActivePresenterImpl implements  PackageActivePresenter {
    private final String TAG = PackageActivePresenterImpl.class.getSimpleName();
    private Context context;
    private PackageActiveView view;
    private Order_list order;

    public PackageActivePresenterImpl(final Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        // context must be the launched activity, and its intent must carry an Order_list
        // Serializable under the "package" extra, which is handed straight to the attached view.
        Intent intent = ((Activity) context).getIntent();
        Bundle bundle = intent.getExtras();
        order = (Order_list) bundle.getSerializable("package");
        view.showData(order);

    }

    @Override
    public void attachView(BaseView view) {
        this.view = (PackageActiveView) view;
    }


    @Override
    public void detachView() {
        view = null;
    }

    /**
     * 激活套餐
     */
    public void activatePackage(String orderId, String pkgchannel) {
        JLog.d(TAG, TAG + "active--start");
        view.showLoading(true);
        PackageApi.activatePackage(context, UserPrefs.getUser(context),
                UserPrefs.getPassword(context, UserPrefs.getUser(context)),
                orderId, pkgchannel,
                new ApiCallback() {

                    @Override
                    public void onFailure(JSONObject data) throws JSONException {
                        super.onFailure(data);
                        // view is null after detachView, so a reply arriving after the screen is
                        // gone is dropped.
                        if (view == null) {
                            return;
                        }
                        view.showLoading(false);
                        view.onActivateFailure();
                    }

                    @Override
                    public void onSuccess(JSONObject data) throws JSONException {
                        super.onSuccess(data);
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
                        view.onActivateFailure();
                    }

                });
    }


}
