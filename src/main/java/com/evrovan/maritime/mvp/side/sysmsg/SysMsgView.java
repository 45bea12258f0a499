/*
 * Contract the presenter drives to render messages and show or hide loading.
 */
package com.evrovan.maritime.mvp.side.sysmsg;

import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;

import java.util.List;

interface SysMsgView extends BaseView{
    void showSysMsgs(List<SysMsg> msgList);

    void showLoading(boolean isShow);


}
