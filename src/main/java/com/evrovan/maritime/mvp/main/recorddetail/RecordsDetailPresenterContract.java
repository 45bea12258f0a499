/*
 * A marker contract for the record-detail presenter that adds nothing beyond BasePresenter.
 */
package com.evrovan.maritime.mvp.main.recorddetail;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface RecordsDetailPresenterContract extends BasePresenter{
}
