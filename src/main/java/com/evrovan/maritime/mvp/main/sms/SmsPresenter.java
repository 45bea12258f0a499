/*
 * Empty interface that only extends BasePresenter.
 */
package com.evrovan.maritime.mvp.main.sms;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface SmsPresenter extends BasePresenter
{
}
