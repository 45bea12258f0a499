package com.evrovan.maritime.mvp.main.dialtel;

import com.evrovan.maritime.mvp.base.BasePresenter;

/**
 * 拨号 p类
 * @description 拨号业务逻辑
 */
public interface DialtelPresenter extends BasePresenter {

}
