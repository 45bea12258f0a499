/*
 * Stand-in for ShareSDK/MobSDK's Application base (com.mob, not served by any registry): a plain Application; the
 * share SDK it would set up is not on this host.
 */
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
