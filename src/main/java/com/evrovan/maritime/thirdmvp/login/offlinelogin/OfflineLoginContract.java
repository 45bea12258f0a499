/*
 * Declares the offline login MVP contract: a presenter that checks a local password and receives
 * the screen's bundle, plus an empty view type.
 */
package com.evrovan.maritime.thirdmvp.login.offlinelogin;

import android.os.Bundle;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;

public interface OfflineLoginContract {
    interface Presenter extends BasePresenter<BaseSimpleView> {
        void checkLocalPassword(String inputPassword, String savedPassword);
        void setBundle(Bundle bundle);
    }

    interface View extends BaseSimpleView {

    }

}
