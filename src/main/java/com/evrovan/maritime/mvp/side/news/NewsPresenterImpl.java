/*
 * Requests the advertisement list from UserApi for the stored user and hands the Gson-parsed ad
 * list to the attached NewsView. attachView must run before start, because start shows the loading
 * dialog without a null check.
 */
package com.evrovan.maritime.mvp.side.news;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.bean.AdInfo;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPresenterImpl implements BasePresenter {
  private NewsView view;
  private String tag = NewsPresenterImpl.class.getSimpleName();
  private final Context context;

  public NewsPresenterImpl(Context context) {
    this.context = context;
  }

  @Override
  public void start() {
    JLog.d(tag, tag + "netAdList--start");
    view.showLoading(true);
    UserApi.getAdvertisements(context, UserPrefs.getUser(context), UserPrefs.getPassword
            (context, UserPrefs.getUser(context)), "", new ApiCallback() {

      @Override
      public void onSuccess(JSONObject jsonObject) throws JSONException {
        super.onSuccess(jsonObject);
        // Parsed before the view check, so the parsing work happens even after the screen has
        // gone.
        AdInfo AdInfo = new Gson().fromJson
                (jsonObject.toString(), AdInfo.class);
        if (view != null) {
          view.showLoading(false);
          view.showAds(AdInfo.getAd_list());
        }
      }

      // Failure and error replies only close the dialog and leave the view as it was, with no
      // error state.
      @Override
      public void onFail(JSONObject jsonObject) throws JSONException {
        super.onFail(jsonObject);
        if (view != null) {
          view.showLoading(false);
        }
      }

      @Override
      public void onError() {
        super.onError();
        if (view != null) {
          view.showLoading(false);
        }
      }


    });
  }

  @Override
  public void attachView(BaseView view) {
    // Unchecked cast: attaching any BaseView that is not a NewsView throws ClassCastException.
    this.view = (NewsView) view;
  }

  @Override
  public void detachView() {
    this.view = null;
  }
}
