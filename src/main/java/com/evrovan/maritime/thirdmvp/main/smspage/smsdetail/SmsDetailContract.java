package com.evrovan.maritime.thirdmvp.main.smspage.smsdetail;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;

import java.util.ArrayList;

/**
 * Pairs the view and presenter interfaces of the SMS detail screen.
 */
public class SmsDetailContract {
    /**
     * Callbacks the presenter uses to push message lists, the peer name, failures, dialogs and the
     * stored draft to the screen.
     */
    interface View extends BaseView<SmsDetailPresenter> {


        /**
         * showSmsRecord
         */
        void refreshSms(ArrayList<MessageInfo> messageInfos);

        /**
         * 获取联系人姓名
         * @param name
         */
        void getPeerName(String name);
        /**
         * 获取短信发送接口的成功消息,刷新对应status图标
         */
        void refreshSmsName(ArrayList<MessageInfo> messageInfos);


        /**
         * 展示失败的原因
         * @param failReason
         */
        void showFailReason(String failReason);

        /**
         * 展示进度条
         *
         * @param show
         * @param content
         */
        void showProgressDialog(boolean show, String content);


        /**
         * 展示不能被删除的提示对话框
         *
         * @param content
         */
        void showHintDialog(String content);

        /**
         * 从草稿箱中获取草稿
         * @param draft
         */
        void setdraftContext(String draft);
    }

    /**
     * Operations on one peer's messages and drafts. Drafts are stored and deleted by peer number.
     */
    interface Presenter extends BasePresenter {

        void refreshList();

        void getSmssName();

        /**
         * 拉取联系人未读的短信信息
         */
        void getMissMsg();

        /**
         * 重发短信
         * @param message
         */
        void ReSendMsg(MessageInfo message);

        /**
         * 保存短信页面的草稿消息
         */
        void SaveDraftMsg(String msg,long timeStamp,String number);

        /**
         * 删除草稿列表中的短信草稿
         */
        void DelDraft(String peernumber);

        /**判断此次发送的短信是否是短信界面
         *
         */
        void setisWrite(boolean iswrite);

        /**
         * 获取联系人号码
         * @param peernumber
         */
        void setpeerNumber(String peernumber);

        /**
         * 发送短信
         *
         * @param massege  短信内容
         * @param smsTime  短信的时间
         * @param phoneNum 对方的号码
         */
        void SendMsg(String massege, long smsTime, String phoneNum);

        /**
         * 删除消息
         * @param messageInfo
         */
        void DeleteMsg(MessageInfo messageInfo);


    }
}
