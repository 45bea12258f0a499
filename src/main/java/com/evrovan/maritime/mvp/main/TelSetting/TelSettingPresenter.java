/*
 * Presenter contract for the telephone-settings screen, adding nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.main.TelSetting;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface TelSettingPresenter extends BasePresenter {
}
