/*
 * Holds an app's name, icon Drawable, package name, version code and version name. Each value is a
 * public field with a matching getter and setter, so it can be changed either way.
 */
package com.evrovan.maritime.bean;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String AppName;
    public Drawable AppIcon;
    public String PackageName;
    public int VersionCode;
    public String VersionName;

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public Drawable getAppIcon() {
        return AppIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        AppIcon = appIcon;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, including the int VersionCode and the Drawable,
        // which prints through its own toString. A null field prints as 'null', so VersionCode 7
        // with no name gives VersionCode='7', VersionName='null'.
        return "AppInfo{" +
                "AppName='" + AppName + '\'' +
                ", AppIcon='" + AppIcon + '\'' +
                ", PackageName='" + PackageName + '\'' +
                ", VersionCode='" + VersionCode + '\'' +
                ", VersionName='" + VersionName + '\'' +
                '}';
    }
}
