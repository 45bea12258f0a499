/*
 * Keeps a static stack of weak references pushed through addActivity, and finds the current screen
 * first in ActivityCollector's list and only then in this stack. The finish methods remove entries
 * by the same reference object and call finish on live ones. cleanData finishes both registries
 * before clearing the app's data. The stack is static, so all callers share it.
 */
package com.evrovan.maritime.uitl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;

import com.evrovan.jlog.JLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 堆栈管理类: the screens that register themselves (held weakly, so a screen that is
 * never removed can still be collected), the current screen, and app-wide clean-up.
 */
public class AppManager {
    private static final String TAG = AppManager.class.getSimpleName();
    /**
     * An entry whose activity was collected stays until finishAllActivity, or a finishActivity
     * with that same reference, removes it; lookups skip it through the null check on get.
     */
    private static Stack<WeakReference<Activity>> activityStack = new Stack<>();
    private static AppManager instance;

    /**
     * Created lazily on first call; only getCurrentActivity needs the instance.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * The newest screen still alive: the last one created among the tracked screens of
     * ActivityCollector, else the newest one registered here; null when there is none.
     */
    public Activity getCurrentActivity() {
        // A live ActivityCollector screen wins even over a newer one in this stack; both searches
        // run from the end, so the latest added live entry is returned.
        for (int i = ActivityCollector.activities.size() - 1; i >= 0; i--) {
            Activity activity = ActivityCollector.activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static void addActivity(WeakReference<Activity> weak) {
        activityStack.push(weak);
    }

    /**
     * Removes the same reference object that was added and finishes its activity.
     */
    public static void finishActivity(WeakReference<Activity> weak) {
        if (weak != null) {
            // remove drops the first entry equal to weak; WeakReference keeps Object's equals, so
            // a fresh reference to the same activity matches nothing.
            activityStack.remove(weak);
            if (weak.get() != null && !weak.get().isFinishing()) {
                weak.get().finish();
            }
        }
        JLog.i(TAG, "activityStack size " + activityStack.size());
    }

    /**
     * Finishes and removes every registered activity of exactly this class.
     */
    public static void finishActivity(Class<?> cls) {
        // Matches are collected first and finished in a second loop, because finishActivity
        // removes from activityStack and removing during the for-each would throw
        // ConcurrentModificationException.
        List<WeakReference<Activity>> found = new ArrayList<>();
        for (WeakReference<Activity> weak : activityStack) {
            if (weak.get() != null && weak.get().getClass().equals(cls)) {
                found.add(weak);
            }
        }
        for (WeakReference<Activity> weak : found) {
            finishActivity(weak);
        }
    }

    /**
     * 结束指定的Activity
     */
    public static void finishAssignActivity(Class<?> cls) {
        finishActivity(cls);
    }

    /**
     * 结束所有Activity
     */
    public static void finishAllActivity() {
        // Finishes without removing while iterating, then clears the stack once, which also drops
        // entries whose activity is already gone.
        for (WeakReference<Activity> weak : activityStack) {
            if (weak.get() != null && !weak.get().isFinishing()) {
                weak.get().finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Whether a live registered activity of exactly this class exists.
     */
    public static boolean isContain(Class<?> cls) {
        for (WeakReference<Activity> weak : activityStack) {
            if (weak.get() != null && weak.get().getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCurrentAct(Class<?> cls, Activity current) {
        return current != null && current.getClass().equals(cls);
    }

    /**
     * Height of the system navigation bar in pixels, 0 when the device has none.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // An identifier of 0 means the resource is absent; then only the height lookup decides.
        int showId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !resources.getBoolean(showId)) {
            return 0;
        }
        int heightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return heightId > 0 ? resources.getDimensionPixelSize(heightId) : 0;
    }

    /**
     * Clears all of the app's data (stores, settings, files); the system then ends the app.
     */
    public static void cleanData(Context context) {
        JLog.i(TAG, "cleanData");
        finishAllActivity();
        ActivityCollector.finishAll();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.clearApplicationUserData();
    }
}
