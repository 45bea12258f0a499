/*
 * Declares the contract for the system-message screen. The presenter searches by key, marks one or
 * all messages read and deletes by position. It answers through the View callbacks with a loaded,
 * refreshed, updated or searched list, or the position of a removed item.
 */
package com.evrovan.maritime.thirdmvp.main.smspage.expandsysmsg;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;

import java.util.List;

public class ExpandSysMsgContact {

    interface View extends BaseView {

        void showLoading(boolean show);

        void refreshData(List<SysMsg> smsEntities);

        void initData(List<SysMsg> smsEntities);

        void updateData(List<SysMsg> smsEntities);

        void showSearchSms(List<SysMsg> smsEntities);

        void removeData(int position);
    }

    interface Presenter extends BasePresenter<View> {

        void getSearchSms(String key);

        void updateAllSysMsg();

        void updateSysMsg(int position);

        void deteleSysMsg(int positio);
    }
}
