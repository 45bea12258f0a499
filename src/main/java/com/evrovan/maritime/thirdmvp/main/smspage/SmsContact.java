/*
 * Contract between the SMS list screen and its presenter. The presenter pushes conversation rows,
 * search results, system messages, select-all and delete states, and error text into View. The
 * View hands back the current delete selection. Presenter covers loading, unread handling,
 * selection, deletion and search.
 */
package com.evrovan.maritime.thirdmvp.main.smspage;

import com.evrovan.maritime.Adapter.thirdSMSRvAdapter;
import com.evrovan.maritime.bean.PinnedSectionBean;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmsContact {
    /**
     * Callbacks the presenter uses to drive the SMS list screen; the presenter checks for null
     * before calling most of them.
     */
    interface View extends BaseView{
        void refreshSms(ArrayList<PinnedSectionBean> real_data);
        void refreshselectAll(boolean selectAll);
        void refreshcancelDelete();
        void refreshDelete();
        void refreshSysMsg(List<SysMsg> SysMsgDates);

        //    显示搜索结果
        void showSearchSms(ArrayList<PinnedSectionBean> search_data);
        void showLoading(boolean loading);
        void showNoSysMsg();
        /**
         * Selection state lives in the view, and the presenter reads it back here before it
         * deletes anything.
         */
        List<MessageInfo> getSelectedDeleteSms();
        boolean getisSelectedAt(int position);
        HashMap<Integer,Boolean> getAllSelected();
        void showupdateisshowdeletelayout();
        void showErrinfo(boolean hasError,String err);
    }

    /**
     * Actions the screen triggers; start from BasePresenter begins the first load.
     */
    interface Presenter extends BasePresenter{
        void getSysMsg();
        void getSysMissMsg();
        void setSelectAll(boolean selectAll);
        void SetcancelDelete();
        void SetDelete();
        void SetselectAll();
        void updateAllSMSListToReader();
        void getMissMsg();
        void swipeDelete(int position);
        void setAdapter(thirdSMSRvAdapter adapter);
        void getSearchSms(String key);
        void updateisshowdeletelayout();
        void showErrinfo();
    }
}
