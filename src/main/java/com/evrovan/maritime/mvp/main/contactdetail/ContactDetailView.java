/*
 * Callbacks that ContactDetailPresenterImpl uses to push a contact's number list, name and photo
 * into the detail screen.
 */
package com.evrovan.maritime.mvp.main.contactdetail;

import android.graphics.Bitmap;

import com.evrovan.maritime.mvp.base.BaseView;

import java.util.List;

interface ContactDetailView extends BaseView {
    /**
     * 在这里定义具体的视图操作抽象方法
     */
    void showContactInfo(List<String> numberList, String name);//显示联系人信息

    void setHeaderImage(Bitmap headerImage);//设置联系人头像

}
