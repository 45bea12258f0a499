/*
 * Gives the do-not-disturb screen its picker data and saved settings. start builds the hour list
 * "00点" to "23点" and the minute list "00分" to "59分", passes both to the view, and then loads the
 * saved state. It reads the main flag from UserMsgLimitSp and the timed flag and window from
 * SharedPrefUtil. A view must be attached before start, refresh or setTimePickerPos, because each
 * of them calls the view directly.
 */
package com.evrovan.maritime.thirdmvp.quietmode;

import android.content.Context;

import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 免打扰设置
 */
public class QuietPresenter implements QuietContact.QuietPresenter {

    private Context mContext;

    private QuietContact.QuietView quietView;

    private boolean quietMode;// 免打扰

    private boolean quietDuringMode;// 在指定时间免打扰

    private ArrayList<String> hourList;

    private ArrayList<String> minuteList;


    public QuietPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void start() {
        // The lists are rebuilt on every start. For example, i = 7 gives "07点".
        hourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // 为了显示两位数字，使用格式化输出
            hourList.add(String.format(Locale.getDefault(),"%02d",i)+"点");
        }

        minuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // 为了显示两位数字，使用格式化输出
            minuteList.add(String.format(Locale.getDefault(),"%02d",i)+"分");
        }
        quietView.setTwoLpData(hourList,minuteList);

        initData();
    }

    private void initData() {

        // The main flag comes from UserMsgLimitSp, while the timed flag below comes from
        // SharedPrefUtil.
        if (UserMsgLimitSp.isQuietMode(mContext)) {
            quietMode = true;
        } else {
            quietMode = false;
        }

        if (SharedPrefUtil.getQuietDuringMode(mContext)) {
            quietDuringMode = true;
        } else {
            quietDuringMode = false;
        }

        quietView.setTwoTbStates(quietMode,quietDuringMode);


        String startQuietTime = SharedPrefUtil.getStartQuietTime(mContext);
        String endQuietTime = SharedPrefUtil.getEndQuietTime(mContext);
        // Splits a stored "HH:mm" on the colon. "22:30" gives {"22","30"}, then hour position 22
        // and minute position 30. A value with no colon makes index 1 throw, and an unlisted value
        // gives -1.
        String[] timsStart = startQuietTime.split(":");
        String[] timsEnnd = endQuietTime.split(":");
        quietView.setDefultTime(timsStart,timsEnnd);
        int startHourPosition = hourList.indexOf(timsStart[0] + "点");
        int startMinutePosition = minuteList.indexOf(timsStart[1] + "分");

        int endHourPosition = hourList.indexOf(timsEnnd[0] + "点");
        int endMinutePosition = minuteList.indexOf(timsEnnd[1] + "分");
        quietView.setCurrentInitPosition(startHourPosition,startMinutePosition,endHourPosition,endMinutePosition);

    }

    @Override
    public void attach(QuietContact.QuietView quietView) {
        this.quietView = quietView;
    }

    @Override
    public void detach() {
        this.quietView = null;
    }

    @Override
    public void setTimePickerPos(String[] posArrayInt) {
        // Expects the full labels with their suffix, such as "07点", because indexOf compares them
        // against the list entries exactly.
        int hourPos = hourList.indexOf(posArrayInt[0]);
        int minutePos = minuteList.indexOf(posArrayInt[1]);
        quietView.changeTimePicker(hourPos,minutePos);
    }

    @Override
    public void refresh() {
        // Re-reads only the saved flags and times. The picker lists from start are kept.
        initData();
    }
}
