/*
 * Shows toasts through ToastCompat: both show overloads use the short duration, and showLong uses
 * the long one. Each call creates and shows a new toast.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context, String msg) {
		ToastCompat.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String msg) {
		ToastCompat.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void show(Context context, int msg) {
		ToastCompat.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
