/*
 * Marker interface for the settings presenter, adding nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.side.Setting;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface SettingPresenter extends BasePresenter {
}
