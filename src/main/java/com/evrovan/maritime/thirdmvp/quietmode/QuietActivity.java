/*
 * Lets the user turn do-not-disturb on directly, or only inside a start–end window, and saves each
 * change to SharedPrefUtil before reapplying push settings through JpushNotifySettiing. onCreate
 * starts the presenter, which fills the hour and minute picker lists and then pushes the saved
 * switch states and window back through setTwoTbStates, setDefultTime and setCurrentInitPosition.
 * Tapping the start or end row selects it and opens a QuiteTimePickerDialog. Confirming writes the
 * hour and then the minute into that row, stores the window, and forces the main switch on or off
 * depending on whether the recorded change time falls inside it. A Handler published as
 * ShortCut.QuietModeHandler reloads everything when it receives message 9.
 */
package com.evrovan.maritime.thirdmvp.quietmode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.ThirdBaseActivity;
import com.evrovan.maritime.ui.QuiteTimePickerDialog;
import com.evrovan.maritime.uitl.JpushNotifySettiing;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.maritime.uitl.TimeUtils;
import com.evrovan.maritime.uitl.WorkAroundUtil;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.zcw.togglebutton.ToggleButton;

import java.util.Calendar;
import java.util.List;

public class QuietActivity extends ThirdBaseActivity implements QuietContact.QuietView {

    private final String TAG = QuietActivity.class.getSimpleName();

    /**
     * This is the same object that createPresenter returns, kept with its concrete type so that
     * onCreate and the handler can call start and refresh on it.
     */
    private QuietPresenter quietPresenter;

    private RelativeLayout rlQuitOpen; // 主界面（带打开关闭按钮的Rv）

    private RelativeLayout rlQuieMessage; // 说明界面

    private RelativeLayout rlQuietTime;//免打扰时间段大的RELATIVELAYOUT
    private LinearLayout llMainBg;

    /**
     * Mirrors tbQuiet. It is written by the toggle listener, by setQuietTimeSp when the window
     * check overrides the user, and by setTwoTbStates when the saved state loads.
     */
    private boolean quietState;//免打扰开关状态
    /**
     * Mirrors tbQuietDruing and decides in setAmongTime whether the start and end rows and their
     * divider lines are shown.
     */
    private boolean quietDuringState;//是否设置在指定时间免打扰
    private ToggleButton tbQuiet;
    private ToggleButton tbQuietDruing;

    private View lineFrom;//免打扰时间段的分界线View
    private View lineFromTo;//免打扰时间段到的分界线View

    /**
     * Two slots, [0] the hour and [1] the minute, with the 点/分 suffix removed, for example
     * {"22","30"}. setDefultTime replaces the whole array with the presenter's split result.
     */
    private String[] startTime;
    private String[] endTime;

    private RelativeLayout rvStartTime;
    private RelativeLayout rvEndTime;
    private TextView tvStratTime;
    private TextView tvEndTime;

    /**
     * After a row tap exactly one of these flags is true. The flags pick which array a confirmed
     * picker value goes into, and which row setRvBg highlights.
     */
    private boolean rvStartTimeCheck = false;
    private boolean rvEndTimeCheck = false;

    private QuiteTimePickerDialog mQuiteTimePickerDialog; // 时间选择器的Dialog

    /**
     * The list comes from the presenter and holds entries such as "07点". onClick finds the
     * picker's start position with indexOf on startTime[0] + "点", which gives -1 when there is no
     * match.
     */
    private List<String> hourList;

    private List<String> minuteList;

    private String hourStr;

    private String minuteStr;

    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, QuietActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    /**
     * The handler is built with the no-argument constructor while the activity is created, so it
     * uses the main thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 9：刷新免打扰界面
            if (msg.what == 9) {
                JLog.i(TAG, "收到刷新界面消息");
                if (quietPresenter != null) {
                    quietPresenter.refresh();
                }
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_quietmode;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is stored before it is returned so that onCreate can call start on it
        // directly.
        quietPresenter = new QuietPresenter(this);
        return quietPresenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // quietPresenter is non-null here only if createPresenter has already run during
        // super.onCreate.
        quietPresenter.start();
        // Storing the handler in a static field lets other code post message 9 to this screen.
        // onDestroy clears the field again.
        ShortCut.QuietModeHandler = handler;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText("免打扰设置");
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        WorkAroundUtil.assistActivity(findViewById(android.R.id.content));

        rvStartTime = (RelativeLayout) findViewById(R.id.rv_start_time);
        rvEndTime = (RelativeLayout) findViewById(R.id.rv_end_time);
        tvStratTime = (TextView) findViewById(R.id.from_tv);
        tvEndTime = (TextView) findViewById(R.id.to_tv);
        tbQuiet = (ToggleButton) findViewById(R.id.quiet_tb);
        tbQuietDruing = (ToggleButton) findViewById(R.id.quiet_during_tb);
        lineFrom = findViewById(R.id.line_from);
        lineFromTo = findViewById(R.id.line_fromto);

        llMainBg = (LinearLayout) findViewById(R.id.ll_quiet_main);
        // 主界面（带打开关闭按钮的Rv）
        rlQuitOpen = (RelativeLayout) findViewById(R.id.rl_quiet_open);
        // 说明界面
        rlQuieMessage = (RelativeLayout) findViewById(R.id.rl_quiet_introduce);
        // 几点到几点大的RELATIVELAYOUT
        rlQuietTime = (RelativeLayout) findViewById(R.id.rl_quiet_time);
        llMainBg.setOnClickListener(this);
        rlQuitOpen.setOnClickListener(this);
        rlQuieMessage.setOnClickListener(this);
        rlQuietTime.setOnClickListener(this);
        // Switching the main mode saves the new state together with the change time and date, then
        // reapplies push notification settings.
        tbQuiet.setOnToggleChanged((on) -> {
            quietState = on;
            SharedPrefUtil.setQuietMode(quietState, QuietActivity.this);
            SharedPrefUtil.setCurrentTime(TimeUtils.getCurrentTimeStr(), QuietActivity.this);//记录更改设置时刻的时间
            SharedPrefUtil.setStartDate(TimeUtils.getCurrentDate(), QuietActivity.this);
            JpushNotifySettiing.setJpushNotify(QuietActivity.this);//设置推送通知
        });
        // setAmongTime runs first so that the rows appear or hide, and hiding them clears both
        // selection flags before setRvBg repaints the rows.
        tbQuietDruing.setOnToggleChanged((on) -> {
            quietDuringState = on;
            setAmongTime();
            SharedPrefUtil.setQuietDuringMode(quietDuringState, QuietActivity.this);
            SharedPrefUtil.setCurrentTime(TimeUtils.getCurrentTimeStr(), QuietActivity.this);//记录更改设置时刻的时间
            SharedPrefUtil.setStartDate(TimeUtils.getCurrentDate(), QuietActivity.this);

            // Example: with the main switch on, turning the timed mode on forces the main switch
            // off and saves false. Turning the timed mode off saves the main switch's current
            // value again. Turning timed on while the main switch is already off changes nothing.
            if (quietDuringState && quietState) {
                tbQuiet.setToggleOff();
                quietState = false;
                SharedPrefUtil.setQuietMode(quietState, QuietActivity.this);
            } else if (!quietDuringState) {
                SharedPrefUtil.setQuietMode(quietState, QuietActivity.this);
            }
            setRvBg();
            JpushNotifySettiing.setJpushNotify(QuietActivity.this);//设置推送通知
        });

        // Each array has one slot for the hour and one for the minute, and the time pickers fill
        // them in.
        startTime = new String[2];
        endTime = new String[2];
        // Applies the current flag values to the row visibility and backgrounds.
        setAmongTime();
        setRvBg();

        rvStartTime.setOnClickListener(this);
        rvEndTime.setOnClickListener(this);
    }

    /**
     * 免打扰在指定时间内
     * 界面布局
     */
    public void setAmongTime() {
        // Hiding the rows also clears both selection flags, so a later confirm writes into neither
        // array.
        if (quietDuringState) {
            rvEndTime.setVisibility(View.VISIBLE);
            rvStartTime.setVisibility(View.VISIBLE);
            lineFrom.setVisibility(View.VISIBLE);
            lineFromTo.setVisibility(View.VISIBLE);
        } else {
            lineFrom.setVisibility(View.GONE);
            lineFromTo.setVisibility(View.GONE);
            rvEndTime.setVisibility(View.GONE);
            rvStartTime.setVisibility(View.GONE);
            rvStartTimeCheck = false;
            rvEndTimeCheck = false;
        }
    }

    /**
     * 显示时间选择弹窗
     * 1.滚轮控件、确认取消按钮
     * 2.设置对应标题、时间
     */
    public void ShowQuiteTimePickerDialog(String title, List<String> hourList, List<String> minuteList, int hourPosition, int minutePosition) {
        JLog.i(TAG, "通话结束显示弹窗信息");
        // The initial wheel positions are indexes into the two lists. A stored time that is not in
        // the lists gives -1.
        mQuiteTimePickerDialog = new QuiteTimePickerDialog(this,
                title,//标题
                hourList,//第一个LoopView的数据
                minuteList,//第二个LoopView的数据
                hourPosition,//第一个LoopView的初始位置
                minutePosition,//第二个LoopView的初始位置
                new QuiteTimePickerDialog.QuiteTimePickerViewCallback() {

                    @Override
                    public void onDismissEvent(View cancelClicked) {
                    }

                    // The hour is applied before the minute. Each call stores the window and
                    // re-runs the in-window check, so one confirm writes the preferences twice.
                    @Override
                    public void onConfirmEvent(String hourStr, String minuteStr) {
                        JLog.i(TAG, "onConfirmEvent---hourStr:" + hourStr + " minuteStr:" + minuteStr);
                        setHourTime(hourStr);
                        setMinuteTime(minuteStr);
                    }
                });
        mQuiteTimePickerDialog.show();
    }

    /**
     * The selected row gets the rv_time_check colour and the other row turns white. With no
     * selection both rows are white.
     */
    public void setRvBg() {
        if (rvStartTimeCheck) {
            rvStartTime.setBackgroundColor(getResources().getColor(R.color.rv_time_check));
        } else {
            rvStartTime.setBackgroundColor(getResources().getColor(R.color.white));
        }

        if (rvEndTimeCheck) {
            rvEndTime.setBackgroundColor(getResources().getColor(R.color.rv_time_check));
        } else {
            rvEndTime.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * For example, startTime {"22","30"} shows as "22:30".
     */
    public void setTimeShow() {
        tvStratTime.setText(startTime[0] + ":" + startTime[1]);
        tvEndTime.setText(endTime[0] + ":" + endTime[1]);
    }

    @Override
    public void onClick(View view) {
        // Taps on the surrounding layouts only close an open picker and clear the row selection.
        switch (view.getId()) {
            case R.id.rl_quiet_open:// 主界面（带打开关闭按钮的Rv）
                setTimerLlVisibility();
                break;
            case R.id.rl_quiet_introduce:// 说明界面
                setTimerLlVisibility();
                break;
            case R.id.ll_quiet_main:// 主界面
                setTimerLlVisibility();
                break;
            case R.id.rl_quiet_time:// 几点到几点大Rlayout
                setTimerLlVisibility();
                break;
            case R.id.rv_end_time:
                // Both branches leave the end row selected and the start row cleared.
                if (rvEndTimeCheck) {
                    rvEndTimeCheck = true;
                    rvStartTimeCheck = false;
                } else {
                    rvStartTimeCheck = false;
                    rvEndTimeCheck = true;
                }
                JLog.i(TAG, "endTime hourList:" + endTime[0] + " minuteList:" + endTime[1]);
                // The picker opens at the current end time. For example, endTime {"07","00"} gives
                // hour index 7 for "07点" and minute index 0 for "00分".
                ShowQuiteTimePickerDialog("选择结束时间", hourList, minuteList, hourList.indexOf(endTime[0] + "点"), minuteList.indexOf(endTime[1] + "分"));
                setRvBg();
                break;
            case R.id.rv_start_time:
                // Both branches leave the start row selected and the end row cleared.
                if (rvStartTimeCheck) {
                    rvStartTimeCheck = true;
                    rvEndTimeCheck = false;
                } else {
                    rvStartTimeCheck = true;
                    rvEndTimeCheck = false;
                }
                JLog.i(TAG, "startTime hourList:" + startTime[0] + " minuteList:" + startTime[1]);
                ShowQuiteTimePickerDialog("选择开始时间", hourList, minuteList, hourList.indexOf(startTime[0] + "点"), minuteList.indexOf(startTime[1] + "分"));
                setRvBg();
                break;
            // The back icon closes the screen. Changes are already saved when they are made.
            case R.id.left_back_icon:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * This does nothing until a dialog has been created at least once. After that it dismisses the
     * dialog and clears the highlight.
     */
    private void setTimerLlVisibility() {
        if (mQuiteTimePickerDialog != null) {
            mQuiteTimePickerDialog.dismiss();
            rvStartTimeCheck = false;
            rvEndTimeCheck = false;
            setRvBg();
        }
    }

    /**
     * Called from the presenter's start. The lists must be present before any row tap, because
     * onClick calls indexOf on them.
     */
    @Override
    public void setTwoLpData(List<String> hourList, List<String> minuteList) {
        this.hourList = hourList;
        this.minuteList = minuteList;
        JLog.i(TAG, "-----hourList--->" + this.hourList.size());
    }

    /**
     * Copies both switch states into preferences and records the time and date of the change.
     */
    private void setChangeSettingState() {
        SharedPrefUtil.setQuietMode(tbQuiet.isToggle(), this);//免打扰
        SharedPrefUtil.setCurrentTime(TimeUtils.getCurrentTimeStr(), this);//记录更改设置时刻的时间
        SharedPrefUtil.setStartDate(TimeUtils.getCurrentDate(), this);//本地时间
        SharedPrefUtil.setQuietDuringMode(tbQuietDruing.isToggle(), this);//在指定时间免打扰
    }


    /**
     * sel ends in a one-character suffix that is cut off, so "30分" becomes "30". The value goes to
     * the selected row. If no row is selected the arrays stay as they are, but everything is still
     * saved and rechecked.
     */
    private void setMinuteTime(String sel) {
        if (rvStartTimeCheck) {
            startTime[1] = sel.substring(0, sel.length() - 1);
        }

        if (rvEndTimeCheck) {
            endTime[1] = sel.substring(0, sel.length() - 1);
        }
        setTimeShow();
        setQuietTimeSp();
        setChangeSettingState();
        JpushNotifySettiing.setJpushNotify(this);//设置推送通知
    }

    /**
     * The same suffix cut applies to the hour, so "22点" becomes "22" and is stored in the selected
     * row's slot [0].
     */
    private void setHourTime(String sel) {
        if (rvStartTimeCheck) {
            startTime[0] = sel.substring(0, sel.length() - 1);
        }

        if (rvEndTimeCheck) {
            endTime[0] = sel.substring(0, sel.length() - 1);
        }
        setTimeShow();
        setQuietTimeSp();
        setChangeSettingState();
        JpushNotifySettiing.setJpushNotify(this);//设置推送通知
    }


    /**
     * 时间改变时改变sp 存储的时间
     */
    public void setQuietTimeSp() {
        // Saves the window as "HH:mm" and then reads it back together with the stored change time.
        // Each is split on the colon and parsed, so a missing or non-numeric part throws.
        SharedPrefUtil.setStartQuietTime(startTime[0] + ":" + startTime[1], this);
        SharedPrefUtil.setEndQuietTime(endTime[0] + ":" + endTime[1], this);
        String startquiet = SharedPrefUtil.getStartQuietTime(this);//开始时间
        String endquiet = SharedPrefUtil.getEndQuietTime(this);//结束时间
        // Both callers run this method before setChangeSettingState, so the value read here is the
        // time recorded by the previous settings change.
        String currentTime = SharedPrefUtil.getCurrentTime(this);//当前时间

        String[] startTime = startquiet.split(":");
        String[] endTime = endquiet.split(":");
        String[] currentTime1 = currentTime.split(":");

        int[] startQuitInt = new int[]{Integer.parseInt(startTime[0]), Integer.parseInt(startTime[1])};
        int[] endQuitInt = new int[]{Integer.parseInt(endTime[0]), Integer.parseInt(endTime[1])};
        int[] currentTimeInt = new int[]{Integer.parseInt(currentTime1[0]), Integer.parseInt(currentTime1[1])};


        // If TimeUtils.amongCurrentTime places the change time inside the window, the main switch
        // is turned on and true is saved. Otherwise it is turned off and false is saved, whatever
        // the user had chosen.
        if (TimeUtils.amongCurrentTime(currentTimeInt, startQuitInt, endQuitInt)) {//在时间范围内
            if (!tbQuiet.isToggle()) {
                tbQuiet.setToggleOn();
            }
            quietState = true;
            SharedPrefUtil.setQuietMode(true, this);
            JLog.i(TAG, "在设置免打扰时间范围内，开启！");
        } else {
            if (tbQuiet.isToggle()) {
                tbQuiet.setToggleOff();
            }
            quietState = false;
            SharedPrefUtil.setQuietMode(false, this);
            JLog.i(TAG, "不在设置免打扰时间范围内，关闭！");

        }
    }

    @Override
    public void changeTimePicker(int hourPosition, int minutePosition) {

    }

    /**
     * The fields are set before the switches are flipped, and setAmongTime then applies the timed
     * flag to the rows.
     */
    @Override
    public void setTwoTbStates(boolean quietModeState, boolean quietModeState1) {
        JLog.i(TAG, "-----setTwoTbStates--->quietTb：" + quietModeState + " quietDuringTb：" + quietModeState1);
        quietState = quietModeState;
        quietDuringState = quietModeState1;
        if (quietModeState) {
            tbQuiet.setToggleOn();
        } else {
            tbQuiet.setToggleOff();
        }
        if (quietModeState1) {
            tbQuietDruing.setToggleOn();
        } else {
            tbQuietDruing.setToggleOff();
        }
        setAmongTime();
    }

    /**
     * The presenter's arrays are used as they are, so later picker edits write into those same
     * arrays.
     */
    @Override
    public void setDefultTime(String[] startTime, String[] endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        tvStratTime.setText(startTime[0] + ":" + startTime[1]);
        tvEndTime.setText(endTime[0] + ":" + endTime[1]);
    }

    /**
     * Only the selected row's array is overwritten, with the list positions turned into text. For
     * example, positions 7 and 0 give {"7","0"}. With no row selected nothing changes.
     */
    @Override
    public void setCurrentInitPosition(int startHourPosition, int startMinutePosition, int endHourPosition, int endMinutePosition) {
        if (rvStartTimeCheck) {
            startTime[0] = startHourPosition + "";
            startTime[1] = startMinutePosition + "";
        }

        if (rvEndTimeCheck) {
            endTime[0] = endHourPosition + "";
            endTime[1] = endMinutePosition + "";
        }
    }

    /**
     * Removes pending messages and the static handler reference, so no later message 9 reaches
     * this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (ShortCut.QuietModeHandler != null) {
            ShortCut.QuietModeHandler.removeCallbacksAndMessages(null);
            ShortCut.QuietModeHandler = null;
        }
    }
}
