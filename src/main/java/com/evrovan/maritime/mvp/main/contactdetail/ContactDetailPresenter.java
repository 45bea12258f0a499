/*
 * Presenter type for the contact detail screen; it adds nothing beyond BasePresenter.
 */
package com.evrovan.maritime.mvp.main.contactdetail;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface ContactDetailPresenter extends BasePresenter {
    /**
     * 在这里定义具体的逻辑业务抽象方法
     */

}
