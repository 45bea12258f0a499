/*
 * Bottom sheet with two scrolling LoopView wheels, one fed an hour list and one a minute list,
 * plus a title, a close icon and a confirm button. Construction first builds the views in
 * setMsgDialog and then binds the lists in setTwoLpData. That order matters, because the wheels
 * are looked up in the first method and used in the second. Each wheel's selection listener
 * overwrites hourStr or minuteStr with the chosen item, and confirm hands both strings to the
 * callback before dismissing. Close reports onDismissEvent and dismisses, and taps outside the
 * dialog are ignored.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.ui.loopview.LoopView;
import com.evrovan.maritime.ui.loopview.OnItemSelectedListener;

import java.util.List;

public class QuiteTimePickerDialog extends AppCompatDialog implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private LoopView lvHour, lvMinute;
    /**
     * These are the current picks sent on confirm. They start at the items for the initial
     * positions and stay null if setTwoLpData was given a null list.
     */
    private String hourStr, minuteStr;
    private String titleName;
    private QuiteTimePickerViewCallback mQuiteTimePickerViewCallback;


    public interface QuiteTimePickerViewCallback {
        void onConfirmEvent(String hour, String minute);

        void onDismissEvent(View v);
    }

    /**
     * titleName is set before setMsgDialog so the title view receives it; the two positions are
     * indices into the two lists.
     */
    public QuiteTimePickerDialog(Context mContext, String titleName, List<String> mHourList, List<String> mMinuteList, int hourPosition, int minutePosition, QuiteTimePickerViewCallback mQuiteTimePickerViewCallback) {
        super(mContext, R.style.MarketPopupDialog);
        this.mContext = mContext;
        this.titleName = titleName;
        this.mQuiteTimePickerViewCallback = mQuiteTimePickerViewCallback;
        setMsgDialog();
        setTwoLpData(mHourList, mMinuteList, hourPosition, minutePosition);
    }

    /**
     * Starts both wheels at index 0. No title is assigned, so the title view is given a null
     * titleName.
     */
    public QuiteTimePickerDialog(Context mContext, List<String> mHourList, List<String> mMinuteList, QuiteTimePickerViewCallback
            mQuiteTimePickerViewCallback) {
        super(mContext, R.style.MarketPopupDialog);
        this.mContext = mContext;
        this.mQuiteTimePickerViewCallback = mQuiteTimePickerViewCallback;
        setMsgDialog();
        setTwoLpData(mHourList, mMinuteList, 0, 0);
    }

    /**
     * Replaces the callback; the context argument is not used.
     */
    public void setOnConfirmClick(Context context, QuiteTimePickerViewCallback mQuiteTimePickerViewCallback) {
        this.mQuiteTimePickerViewCallback = mQuiteTimePickerViewCallback;
    }

    /**
     * Does nothing unless both lists are non-null. A start index of -1 makes the stored value fall
     * back to the first item, while the same -1 is still passed to setInitPosition. Any other
     * index must lie inside its list, or get throws IndexOutOfBoundsException.
     */
    public void setTwoLpData(List<String> hourList, List<String> minuteList, int hourStart, int minuteStart) {
        if (null != hourList && null != minuteList) {
            JLog.i(TAG, "-----hourStart--->" + hourStart + " minuteStart:" + minuteStart);
            if (-1 != hourStart) {
                hourStr = hourList.get(hourStart);
            } else {
                hourStr = hourList.get(0);
            }
            if (-1 != minuteStart) {
                minuteStr = minuteList.get(minuteStart);
            } else {
                minuteStr = minuteList.get(0);
            }

            lvHour.setItems(hourList);
            lvMinute.setItems(minuteList);

            // The listeners capture these list instances, so the index a wheel reports is looked
            // up in the list it was given here.
            lvHour.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    hourStr = hourList.get(index);
                }
            });

            lvMinute.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    minuteStr = minuteList.get(index);
                }
            });

            lvHour.setInitPosition(hourStart);
            lvMinute.setInitPosition(minuteStart);
        }
    }

    /**
     * Moves both wheels to the given indices through LoopView; hourStr and minuteStr are not
     * changed here.
     */
    public void setCurrentInitPosition(int hour, int minute) {
        lvHour.setCurrentPosition(hour);
        lvMinute.setCurrentPosition(minute);
    }


    private void setMsgDialog() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.third_quite_timepicker_view, null);
        lvHour = v.findViewById(R.id.quite_timerpicker_hour_lv);
        lvMinute = v.findViewById(R.id.quite_timerpicker_minute_lv);
        TextView mConfireBTN = v.findViewById(R.id.quite_timerpicker_confirm);
        TextView tvTitle = v.findViewById(R.id.quite_timerpicker_title);
        ImageView mDissmiss = v.findViewById(R.id.quite_timerpicker_close);
        tvTitle.setText(titleName);
        mDissmiss.setOnClickListener(this);
        mConfireBTN.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        JLog.i(TAG, "display is " + dm.widthPixels + "*" + dm.heightPixels);

        // The height-to-width ratio picks the wheel text size. At 1920 by 1080 the ratio is about
        // 1.78 and the default size stays; at 1280 by 800 it is 1.6, below 1.65, so both wheels
        // use size 20.
        float dis = (float) dm.heightPixels / (float) dm.widthPixels;
        JLog.i(TAG, "display is dis---" + dis);
        if (((float) dm.heightPixels / (float) dm.widthPixels < 1.65)) {
            JLog.i(TAG, "display is ");
            lvHour.setTextSize(20);
            lvMinute.setTextSize(20);
        }


        int height = dm.heightPixels;
        window.setGravity(Gravity.BOTTOM);//设置对话框位置
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        super.setContentView(v);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quite_timerpicker_close:
                if (null != mQuiteTimePickerViewCallback) {
                    mQuiteTimePickerViewCallback.onDismissEvent(v);
                }
                dismiss();
                break;

            case R.id.quite_timerpicker_confirm:
                if (null != mQuiteTimePickerViewCallback) {
                    // Sends whatever the wheels last reported, or the initial values if neither
                    // wheel has moved.
                    mQuiteTimePickerViewCallback.onConfirmEvent(hourStr, minuteStr);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog and returns false, which reports the key as unhandled; any
        // other key uses the dialog's default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JLog.i("按下了back键   不能结束界面");
            dismiss();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
