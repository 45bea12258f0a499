package com.evrovan.maritime.mvp.sms;

import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;

import java.util.ArrayList;

/**
 * Screen contract for SMS detail, typed to SmsPresenterImpl rather than SmsPresenter.
 */
interface SmsView extends BaseView<SmsPresenterImpl> {
    void showError(String desc);

    void showTip(String tip);

    void setDraftContent(String content);

    void showMessages(ArrayList<MessageInfo> messageInfos);
}
