/*
 * Pairs the welcome screen's view and presenter interfaces: the view shows the update dialog, and
 * the presenter runs the version check, takes launch extras and requests the H5 content.
 */
package com.evrovan.maritime.thirdmvp.welcome;

import android.os.Bundle;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;

public class WelcomeContract {

    interface View extends BaseSimpleView {
        void showDialogView(String mUrl, String mContent, boolean CanHide);

        void showFailReason(int noCode);

    }

    interface Presenter extends BasePresenter {

        void VersionUpdate();
        void setBundle(Bundle bundle);
        void getH5();
    }
}
