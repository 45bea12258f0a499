/*
 * Drives the settings screen: start pushes the app's version name to the view. Logout is a
 * two-step chain through OtherProcess: first cancel location updates, then log out on the app
 * server. A progress dialog shows while it runs, and a one-button dialog with the message and code
 * appears on failure. On success, user data is cleared, the app jumps to FirstUseSimpleActivity
 * and every activity held by ActivityCollector is finished. Callbacks check the view for null
 * because a reply can arrive after detach.
 */
package com.evrovan.maritime.thirdmvp.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.evrovan.ebjar.EbLoginDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.constant.BundleKey;
import com.evrovan.maritime.subscribers.ProgressObserver;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.login.bind.FirstUseSimpleActivity;
import com.evrovan.maritime.thirdmvp.login.loginbyaliauth.SecurityLoginActivity;
import com.evrovan.maritime.uitl.ActivityCollector;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.subscribers.NormalObserver;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPresenter implements  SettingContact.Presenter{
  private final Context  mContext;
  private SettingContact.View mview;
  private String TAG=SettingPresenter.class.getSimpleName();

  /**
   * The view stays null until attach, so start and Logout must follow attach.
   */
  public SettingPresenter(Context mContext) {
    this.mContext = mContext;

    otherProcess=new OtherProcess(mContext);
  }

  @Override
  public void start() {
    mview.setVersion(GetVersionCode());
  }

  @Override
  public void attach(BaseView view) {
    mview= (SettingContact.View) view;
  }

  @Override
  public void detach() {
    mview=null;
  }

  @Override
  public void Logout() {
    JLog.i(TAG," logout");
    mview.showProgressDialog(true,"登出中");
    JLog.i(TAG," cancelUpdatelocation");
    otherProcess.cancelUpdatelocation(new SubscriberOnNextListener() {
      @Override
      public void onNext(Object o) {
        JLog.i(TAG," cancelUpdatelocation ok");
        // The server logout runs only after location updates are cancelled; if that fails, the
        // chain stops with an error dialog.
        logout();
      }

      @Override
      public void onError(ApiException e) {
        JLog.i(TAG," cancelUpdatelocation fail,e:"+e.toString());
        if(mview==null)
          return;
        
          mview.showProgressDialog(false,"");
          mview.showOneBtnDialog("","登出失败："+e.getMessage()+"("+e.getCode()+")","",null);
      }
    });

  }

  private void logout(){
    JLog.i(TAG,"appserver logout");
    otherProcess.logout(new NormalObserver<>(new SubscriberOnNextListener<String>() {
      @Override
      public void onNext(String s) {
        JLog.i(TAG,"appserver logout ok");
        if (mview==null)
          return;
        mview.showProgressDialog(false,"");
        // Data is cleared and the jump started before the tracked activities are finished.
        UserInfoManager.cleanDataWithJump(mContext,FirstUseSimpleActivity.class);
        ActivityCollector.finishAll();
      }

      @Override
      public void onError(ApiException e) {
        JLog.i(TAG,"appserver logout fail,e:"+e.toString());
        if (mview==null)
          return;
          mview.showProgressDialog(false,"");
          mview.showOneBtnDialog("","登出失败："+e.getMessage()+"("+e.getCode()+")","",null);
      }
    },mContext));



  }

  @Override
  public void closeAccount() {
    // On error this only logs; the view and stored data stay untouched.
    otherProcess.closeAccount(new ProgressObserver<>(new SubscriberOnNextListener<String>() {
      @Override
      public void onNext(String s) {
        Log.i(TAG, "closeAccount onNext: "+s);
        UserInfoManager.cleanDataWithJump(mContext,FirstUseSimpleActivity.class);
      }

      @Override
      public void onError(ApiException e) {
        Log.e(TAG, "closeAccount onError: "+"e"+e.toString());
      }
    },mContext));
  }

  private void sipLogout(){
    EbLoginDelegate.logout();
  }


  private void netLogout(){
    //退出登录
   OtherProcess.netUserLogout(mContext, UserInfoManager.readAccount(mContext), Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext))

      , new MyJsonHttpResponseHandler(){
        @Override
        public void resultFailure(JSONObject response) throws JSONException {
          super.resultFailure(response);
          if(mview!=null)
            mview.showLoading(false);
          // getString throws JSONException when "description" is missing; the method declares it.
          ToastUtil.show(mContext,response.getString("description"));
        }

        @Override
        public void resultSuccess(JSONObject response) throws JSONException {
          super.resultSuccess(response);
          if(mview!=null)
            mview.showLoading(false);
          cleanData();
        }


        @Override
        public void finallyDo() {
          super.finallyDo();
          Log.d(TAG,"finallydo");
          if(mview!=null)
            mview.showLoading(false);
        }
      });

  }

  private void cleanData(){
    UserInfoManager.clearUserLoginInfo(mContext,UserInfoManager.readAccount(mContext));
    // Navigates to the login screen only when the account read back is null or empty.
    if (UserInfoManager.readAccount(mContext)==null||UserInfoManager.readAccount(mContext).equals("")){
      Bundle bundle=new Bundle();
      bundle.putBoolean(BundleKey.LOGOUT,true);
      SecurityLoginActivity.toThisActivity(mContext,bundle);

      ActivityCollector.finishAll();
      // The list is emptied after finishAll so no finished activity stays referenced.
      ActivityCollector.activities.clear();

      ShortCut.CleanAllErrInfo();
      Log.d(TAG,"tomloginactivity");
    }
  }

  /**
   * 获取版本号
   *
   */

  private String GetVersionCode(){
    // Returns "0" when the package lookup throws, and null if the package has no version name.
    String code="0";
    try {
      PackageInfo packageInfo=mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0);
      code=packageInfo.versionName;

    } catch (Exception e) {
      e.printStackTrace();
    }
    JLog.i(TAG,"version:"+code);
    return code;
  }



  OtherProcess otherProcess;
}
