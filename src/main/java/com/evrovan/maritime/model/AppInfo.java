/*
 * Plain holder for a Drawable icon, an app name, a package name, a version name and an int version
 * code, all in public fields that callers set directly because no setters exist; toString quotes
 * every field, including the icon's own toString.
 */
package com.evrovan.maritime.model;

import android.graphics.drawable.Drawable;

/**
 * app信息
 */

public class AppInfo
{

	public Drawable appIcon; // 图标
	public String appName; // 应用名称
	public String packageName; // 包名
	public String versionName; // 版本名称
	public int versionCode; // 版本Code

	public Drawable getAppIcon()
	{
		return appIcon;
	}

	public String getAppName()
	{
		return appName;
	}

	public String getPackageName()
	{
		return packageName;
	}

	@Override
	public String toString() {
		return "AppInfo{" +
				"AppName='" + appName + '\'' +
				", AppIcon='" + appIcon + '\'' +
				", PackageName='" + packageName + '\'' +
				", VersionCode='" + versionCode + '\'' +
				", VersionName='" + versionName + '\'' +
				'}';
	}
}
