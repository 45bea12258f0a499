/*
 * Presenter contract for the SMS screen; declares nothing beyond BasePresenter.
 */
package com.evrovan.maritime.mvp.sms;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface SmsPresenter extends BasePresenter {

}
