/*
 * Methods the dial presenter calls on its screen: show an error or progress, send the user to
 * login, and read or fill the number field.
 */
package com.evrovan.maritime.mvp.main.dialtel;

import com.evrovan.maritime.mvp.base.BaseView;

/**
 * 拨号View类
 * @description 定义了拨号页面的一些操作
 */
public interface DialtelView extends BaseView<DialtelPresenterImpl> {
    void showError(boolean show, String error);

    void showProgress(boolean show,String username);

    void startLogin(int failCode);

    String getNumber();

    void showNumber(String number);
}
