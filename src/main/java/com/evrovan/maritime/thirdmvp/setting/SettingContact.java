/*
 * Declares the settings view's callbacks for loading, version text and name refresh, and the
 * presenter's logout and account-closing actions.
 */
package com.evrovan.maritime.thirdmvp.setting;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;

public class SettingContact {
  interface View extends BaseSimpleView{
    void showLoading(boolean b);
    void setVersion(String version);
    void RefreshName();
    ;
  }
  interface Presenter extends BasePresenter{
    void Logout();
    void closeAccount();
    ;
  }
}
