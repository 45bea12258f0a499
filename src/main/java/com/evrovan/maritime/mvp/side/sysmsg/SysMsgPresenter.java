/*
 * Package-private presenter contract for the system message screen; adds nothing.
 */
package com.evrovan.maritime.mvp.side.sysmsg;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface SysMsgPresenter extends BasePresenter {

}
