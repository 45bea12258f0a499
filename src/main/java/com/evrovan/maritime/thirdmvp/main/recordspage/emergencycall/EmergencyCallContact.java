/*
 * Declares the emergency-call contract: the presenter parses the saved whitelist and starts calls,
 * and the view receives the parsed entries to display.
 */
package com.evrovan.maritime.thirdmvp.main.recordspage.emergencycall;

import android.content.Context;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.bean.White_list;

import java.util.List;

public class EmergencyCallContact {

    interface Presenter extends BasePresenter<View>{

        //打电话
        void callNumber(String emergencyNumber);

        void GetWhiteDate(Context context);
    }

    interface View extends BaseView{
        void showWhiteList(List<White_list> lists);
    }


}
