/*
 * A call screen binds, gets the service through TFloatBinder, names itself with set2Activity, and
 * calls createFloatingView and startCountTime in either order. The count state lives in fields and
 * is applied whenever the window exists. A main-thread runnable redraws the text once a second
 * while counting. The window is removed by destroyFloatingView, on the last unbind, or when the
 * service is destroyed, and removing it always stops the ticks.
 */
package com.evrovan.maritime.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovan.jlog.JLog;

import java.util.Locale;

/**
 * The small floating call window shown over other apps while a call screen is in the background: it shows the talk
 * time (or that the call is waiting), can be dragged, and a tap returns to the call screen given by set2Activity.
 * Bound by the call screens through TFloatBinder; needs the overlay permission (Settings.canDrawOverlays).
 */
public class thirdFloatingViewService extends Service {
    private static final String TAG = thirdFloatingViewService.class.getSimpleName();

    public class TFloatBinder extends Binder {
        public thirdFloatingViewService getService() {
            return thirdFloatingViewService.this;
        }
    }

    private final IBinder mBinder = new TFloatBinder();
    /**
     * Main looper, so every tick touches the view on the UI thread whichever thread set the count.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private TextView mFloatView;
    private Class<?> mActivityClass;
    private boolean mCounting;
    private long mCountBase;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while counting; in waiting mode it runs once to show the waiting
            // text.
            showTime();
            if (mCounting) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Runs when the last client unbinds, so the window never outlives all the bound call
        // screens.
        destroyFloatingView();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        destroyFloatingView();
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }

    /** Adds the floating window at the right edge of the screen; nothing happens when it is already shown. */
    public void createFloatingView() {
        if (mFloatView != null) {
            return;
        }
        JLog.i(TAG, "createFloatingView");
        // For example, at density 3 the window is 216 px square, sitting 24 px from the right edge
        // and 480 px from the top.
        int size = dp(72);
        mFloatView = new TextView(this);
        mFloatView.setGravity(Gravity.CENTER);
        mFloatView.setTextColor(Color.WHITE);
        mFloatView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xE02E7D32);
        mFloatView.setBackground(background);
        mFloatView.setOnTouchListener(new DragListener());

        // From API 26 only TYPE_APPLICATION_OVERLAY may draw over other apps, and TYPE_PHONE
        // serves older versions. FLAG_NOT_FOCUSABLE leaves key input with the app beneath, and
        // FLAG_LAYOUT_NO_LIMITS lets the window be dragged partly off screen.
        mParams = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // With END gravity, x counts from the right edge, which the x arithmetic in DragListener
        // relies on.
        mParams.gravity = Gravity.TOP | Gravity.END;
        mParams.x = dp(8);
        mParams.y = dp(160);
        // Sets the text before the window is shown; in waiting mode this is the only update.
        showTime();
        mWindowManager.addView(mFloatView, mParams);
        // Starts the ticks at once when a count began before the window existed.
        if (mCounting) {
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    public void destroyFloatingView() {
        // Ticks are stopped even when there is no window, so none keep running after this call.
        mHandler.removeCallbacks(mTick);
        if (mFloatView == null) {
            return;
        }
        JLog.i(TAG, "destroyFloatingView");
        mWindowManager.removeView(mFloatView);
        mFloatView = null;
    }

    /** The call screen a tap on the window opens. */
    public void set2Activity(Class<?> activityClass) {
        mActivityClass = activityClass;
    }

    /**
     * With count true the window shows the talk time counting on from startMillis ms; with count false it shows
     * that the call is waiting, with no time.
     */
    public void startCountTime(int startMillis, boolean count) {
        mCounting = count;
        // The base is set back by startMillis, so the shown time includes talk before this call:
        // startMillis 65000 shows 01:05 at once. A negative startMillis counts as 0.
        mCountBase = SystemClock.elapsedRealtime() - Math.max(startMillis, 0);
        mHandler.removeCallbacks(mTick);
        // Without a window only the state is stored; createFloatingView starts the ticks when it
        // adds one.
        if (mFloatView != null) {
            mHandler.post(mTick);
        }
    }

    private void showTime() {
        if (mFloatView == null) {
            return;
        }
        if (!mCounting) {
            mFloatView.setText("等待接听");
            return;
        }
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
        long seconds = (SystemClock.elapsedRealtime() - mCountBase) / 1000;
        // Minutes are not capped at 59: 3725 s shows as 62:05.
        mFloatView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    private void openCallActivity() {
        if (mActivityClass == null) {
            return;
        }
        Intent intent = new Intent(this, mActivityClass);
        // NEW_TASK is needed to start an activity from a service; SINGLE_TOP reuses the call
        // screen when it is already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 8 dp at density 1.5 is 12 px, and 1 dp at density 2.75
        // gives 2.75 + 0.5, truncated to 3 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Moves the window with the finger; a touch that does not move counts as a tap. */
    private class DragListener implements View.OnTouchListener {
        private float mDownX, mDownY;
        private int mStartX, mStartY;
        private boolean mMoved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates, since the view itself moves and view-relative ones
                    // would shift under the finger.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartX = mParams.x;
                    mStartY = mParams.y;
                    mMoved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // Once the touch slop is passed, mMoved stays true, so later small steps still
                    // move the window. The first move jumps the full offset: with a slop of 24 px
                    // and dx of 30 px, the window moves 30 px.
                    if (mMoved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        mMoved = true;
                        // The window is anchored at the right edge, so x grows leftwards.
                        mParams.x = mStartX - (int) dx;
                        mParams.y = mStartY + (int) dy;
                        mWindowManager.updateViewLayout(v, mParams);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!mMoved) {
                        openCallActivity();
                    }
                    return true;
            }
            // Other actions, such as CANCEL, are not handled, so a cancelled touch opens nothing.
            return false;
        }
    }
}
