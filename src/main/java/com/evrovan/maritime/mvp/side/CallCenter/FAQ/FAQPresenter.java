/*
 * Presenter type for the FAQ page; it adds nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.side.CallCenter.FAQ;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface FAQPresenter extends BasePresenter {

}
