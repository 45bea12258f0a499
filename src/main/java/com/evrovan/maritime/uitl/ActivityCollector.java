/*
 * Extends ActivityList only to add a lookup over its static activities list.
 */
package com.evrovan.maritime.uitl;

import android.app.Activity;
import android.content.Context;

/**
 * The registry of the screens built on MBaseActivity and MBaseCallActivity (ActivityList's
 * activities, addActivity, removeActivity and finishAll), and whether one of a class is alive.
 */
public class ActivityCollector extends ActivityList {

    /**
     * True while a tracked activity of exactly this class exists and is not finishing.
     */
    public static boolean isExistThisActivity(Context context, Class<?> cls) {
        // Compares classes with equals, so an instance of a subclass of cls does not count, and a
        // finishing instance is skipped.
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
