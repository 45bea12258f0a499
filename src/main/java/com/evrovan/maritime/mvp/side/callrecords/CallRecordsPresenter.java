/*
 * Declares a presenter contract for the call-records screen, adding nothing beyond BasePresenter.
 */
package com.evrovan.maritime.mvp.side.callrecords;

import com.evrovan.maritime.mvp.base.BasePresenter;

public interface CallRecordsPresenter extends BasePresenter<CallRecordsView> {
}
