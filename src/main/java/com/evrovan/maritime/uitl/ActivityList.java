/*
 * Keeps a shared static list of activities so that all of them can be finished at once. Adding or
 * removing an activity logs the class name of every activity left in the list afterwards.
 */
package com.evrovan.maritime.uitl;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityList {
    public static List<Activity> activities = new ArrayList<Activity>();
    private static String logTag = ActivityList.class.getSimpleName();

    public static void addActivity(Activity activity) {
        activities.add(activity);
        for (Activity activity1 : activities) {
            Log.d(logTag, activity1.getClass().getSimpleName());
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
        for (Activity activity1 : activities) {
            Log.d(logTag, activity1.getClass().getSimpleName());
        }
    }

    /**
     * Activities that are already finishing are skipped. Entries are not removed here; they stay
     * in the list until removeActivity is called for them.
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

}
