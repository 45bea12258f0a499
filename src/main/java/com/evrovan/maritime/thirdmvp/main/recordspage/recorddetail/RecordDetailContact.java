/*
 * Declares the contract between the call-record detail screen and its presenter: the presenter
 * loads records, phone numbers and header data, then pushes them back through the view's refresh
 * and header methods.
 */
package com.evrovan.maritime.thirdmvp.main.recordspage.recorddetail;

import android.os.Bundle;

import com.evrovan.maritime.bean.PhoneInfo;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;

import java.util.List;

public class RecordDetailContact {
    interface View extends BaseView {
        void refreshRecord(List<RecordInfo> records);
        void refreshRecordPhone(List<PhoneInfo> phones);
        void showHeader(String number,String name);
        void showLoading(boolean show);
    }
    /**
     * Implemented by RecordsDetailPresenter; the fragment calls setData once its views exist, then
     * start on every resume.
     */
    interface Presenter extends BasePresenter {
        void setData(Bundle data);
        void call();
        void message(String number,String name);
        void getRecodDetailPhoneData(String number);
        void UpdateDBName(String name);
    }
}
