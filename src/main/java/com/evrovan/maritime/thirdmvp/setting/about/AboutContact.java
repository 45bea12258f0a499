/*
 * Defines what the About screen shows (update dialog, loading) and what its presenter does (start
 * a version check).
 */
package com.evrovan.maritime.thirdmvp.setting.about;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;

public interface AboutContact {
    interface View extends BaseSimpleView {
        void showDialogView(String url, String msg, boolean force);

        void showLoading(boolean i);
    }

    interface Presenter extends BasePresenter<View> {
        void VersionUpdate();

    }
}
