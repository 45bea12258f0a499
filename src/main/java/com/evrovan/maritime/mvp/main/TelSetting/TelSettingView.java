/*
 * View callbacks that TelSettingPresenterImpl drives during a location update.
 */
package com.evrovan.maritime.mvp.main.TelSetting;

import com.evrovan.maritime.mvp.base.BaseView;

public interface TelSettingView extends BaseView {
    void showProgress(boolean visible);

    void showUpdatedState();
}
