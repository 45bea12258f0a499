/*
 * Presenter contract for the use guide screen, adding nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.side.useguide;

import com.evrovan.maritime.mvp.base.BasePresenter;

public interface UseGuidePresenter extends BasePresenter<UseGuideView> {
}
