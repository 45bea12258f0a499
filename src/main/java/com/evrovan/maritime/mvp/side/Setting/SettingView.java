/*
 * Lets the settings presenter toggle a progress dialog and show the app version.
 */
package com.evrovan.maritime.mvp.side.Setting;

import com.evrovan.maritime.mvp.base.BaseView;

interface SettingView extends BaseView {
    void showProgress(boolean show);
    void showVersion(String version);
}
