/*
 * Declares a presenter contract for the about screen, adding nothing beyond BasePresenter.
 */
package com.evrovan.maritime.mvp.side.about;

import com.evrovan.maritime.mvp.base.BasePresenter;

public interface AboutPresenter extends BasePresenter<AboutView> {
}
