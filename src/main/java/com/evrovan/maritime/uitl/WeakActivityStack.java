/*
 * Tracks activities in a static stack of weak references, so listed activities can still be
 * garbage collected. Callers can finish one activity, finish all of them, or ask whether an
 * activity of a given class is still alive.
 */
package com.evrovan.maritime.uitl;

import android.app.Activity;

import com.evrovan.jlog.JLog;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Activity 堆栈管理类
 */

public class WeakActivityStack {
    private static Stack<WeakReference<Activity>> activityStack;

    static {
        activityStack = new Stack<>();
    }

    public static void push(WeakReference<Activity> weak) {
        activityStack.push(weak);
    }


    public static void finishActivity(WeakReference<Activity> weak) {
        JLog.e("finish", "activityStack结束前----" + activityStack.size());
        if (weak != null) {
            // WeakReference doesn't override equals, so only the same reference object that was
            // pushed is removed. The activity is finished even when no entry matched.
            activityStack.remove(weak);
            if (weak.get() != null && !weak.get().isFinishing()) {
                weak.get().finish();
            }
        }
        JLog.e("finish", "activityStack结束后----" + activityStack.size());
    }

    /**
     * 结束所有Activity
     */
    public static void finishAll() {
        for (WeakReference<Activity> weak : activityStack) {
            if (weak != null) {
                if (weak.get() != null) {
                    if (!weak.get().isFinishing()) {
                        weak.get().finish();
                    }
                }
            }
        }
        // Clearing after the loop also drops entries for activities that were already collected.
        activityStack.clear();

    }

    public static boolean hasActivity(Class<?> cls) {
        boolean flag = false;
        for (WeakReference<Activity> weak : activityStack) {
            if (weak.get() != null) {
                // The class must match exactly; subclasses and cleared references don't count.
                if (cls != null && cls.equals(weak.get().getClass())) {
                    flag = true;
                }
            }
        }
        return flag;
    }


}
