/*
 * Contract between the call records screen and its presenter, which fetches pages by time cursor
 * and reports back through the view callbacks.
 */
package com.evrovan.maritime.thirdmvp.myaccount.callrecords;

import com.evrovan.maritime.bean.CallRecords_list;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;

import java.util.List;

public interface CallRecordsContact {
    /**
     * currentTime is "0" or the last shown record's calllog_time; isLoad true sends results to
     * showLoadMore instead of showCallRecords.
     */
    interface Presenter extends BasePresenter<View> {
        //获取当前界面的数据，根据点击加载更多或者更多
        void getCallRecords(String currentTime, boolean isLoad);
    }

    interface  View extends BaseView {
        //界面出错显示
        void showError();
        //展示加载中
        void showLoadingPro(boolean isShow);
        //展示后台返回信息
        void showErrorMsg(String msg);
        //没有数据展示空页面
        void showEmpty();
        //展示当页数据
        void showCallRecords(List<CallRecords_list> lists);
        //展示加载更多
        void showLoadMore(List<CallRecords_list> lists);
    }
}
