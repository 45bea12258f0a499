/*
 * Turns the whitelist string saved in shared preferences into White_list entries for the view, and
 * opens the calling screen for a chosen number.
 */
package com.evrovan.maritime.thirdmvp.main.recordspage.emergencycall;

import android.content.Context;
import android.os.Bundle;

import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.wificallingmidlibrary.bean.White_list;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class EmergencyCallPresenter implements EmergencyCallContact.Presenter {

    private  Context mContext;
    private EmergencyCallContact.View mView;
    protected String TAG = getClass().getSimpleName();
    /**
     * Filled by GetWhiteDate and never cleared, so each call appends its entries again.
     */
    private List<White_list> whiteList = new ArrayList<White_list>();

    public EmergencyCallPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attach(EmergencyCallContact.View view) {
        this.mView = view;
    }

    @Override
    public void detach() {
        this.mView = null;
    }


    @Override
    public void callNumber(String emergencyNumber) {
        Bundle bundle = new Bundle();
        // The calling screen receives the number under "peernumber" and the origin under "come".
        bundle.putString("peernumber", emergencyNumber);
        bundle.putString("come", "RecordFragment");
        CallingActivity.toThisActivity(mContext, bundle);
    }

    @Override
    public void GetWhiteDate(Context context) {
        String account = SharedPrefUtil.getWhiteList(context);
        // Entries are separated by "-" and each must be number:info; for example
        // "111:Coast-222:Port" gives two entries, while a part without exactly one colon is
        // skipped.
        String[] accountlist = account.split("-");
        if (accountlist.length == 0) {
            return;
        }
        for (int i = 0; i < accountlist.length; i++) {
            White_list whitelist = new White_list();
            String[] splitnumber = accountlist[i].split(":");
            if (splitnumber.length == 2) {
                whitelist.setNumberinfo(splitnumber[1]);
                whitelist.setPhonenumber(splitnumber[0]);
                whiteList.add(whitelist);
            }
        }
        // Without an attached view the parsed list is kept but not shown.
        if (mView != null) {
            mView.showWhiteList(whiteList);
        }
    }

    @Override
    public void start() {

    }
}
