package com.evrovan.maritime.mvp.sms;

import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.main.smspage.smsdetail.SmsDetailPresenter;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;

import java.util.ArrayList;

/**
 * Screen contract for SMS detail, typed to the detail presenter SmsDetailPresenter rather than SmsPresenter.
 */
interface SmsView extends BaseView<SmsDetailPresenter> {
    void showError(String desc);

    void showTip(String tip);

    void setDraftContent(String content);

    void showMessages(ArrayList<MessageInfo> messageInfos);
}
