/*
 * Tells whether this app's own process is in the background. It asks the activity manager for the
 * running processes and reads the importance of the entry whose name equals the package name.
 */
package com.evrovan.maritime.uitl;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.evrovan.jlog.JLog;

import java.util.List;

public class AppForegroundChecker {
    /**
     * 检测app是否在后台运行
     * */
    public static boolean isAppInBackground(Context context) {
        // Stays false when no running process matches the package name, so an unmatched app is
        // reported as being in the foreground.
        boolean isInBackground=false;
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName())) {


                Log.i(context.getPackageName(),"此appimportace ="+processInfo.importance+",context.getClass().getName()="+context.getClass().getName());

                // Any importance other than foreground counts as background, including visible
                // ones.
                if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                    JLog.i(context.getPackageName(), "处于后台"
                            + processInfo.processName);

                    isInBackground=true;
                } else {

                    JLog.i(context.getPackageName(), "处于前台"
                            + processInfo.processName);

                    isInBackground=false;
                }

                // Only the first process with the package name is examined.
                break;
            }
        }

        return isInBackground;
    }
}
