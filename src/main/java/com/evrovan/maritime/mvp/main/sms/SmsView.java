/*
 * Callbacks SmsPresenterImpl uses to drive the SMS list screen: passing in loaded items, reading
 * row selection by position, switching edit mode and showing or hiding the error banner.
 */
package com.evrovan.maritime.mvp.main.sms;

import com.evrovan.maritime.model.MessageItem;
import com.evrovan.maritime.mvp.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

interface SmsView extends BaseView
{
    // Delete complete action listener
    void onDeleteComplete();

    HashMap<Integer, Boolean> getCheckedMap();
    // Set sms list param from presenter
    void setSmsList(ArrayList < MessageItem> smsItems);

    boolean isItemSelected(int Id);

    void showErrInfo(boolean isShowErr, String errInfo);

    void onAllCheckedChanged(boolean b);

    void cancelEditMode();

    void refreshDeleteLayout();
}
