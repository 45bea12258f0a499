/*
 * Presenter type for the records screen; declares nothing beyond BasePresenter.
 */
package com.evrovan.maritime.mvp.main.record;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface RecordsPresenter extends BasePresenter {

}
