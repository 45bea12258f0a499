/*
 * Nothing registers itself here: each screen must call addActivity on its own, or exitApp will not
 * finish it.
 */
package com.evrovan.maritime.activities;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.evrovan.maritime.application.MyApplication;

/**
 * Base of the oldest screens (support library). addActivity registers a screen with the application, whose exitApp
 * finishes every screen registered so.
 */
public class BaseActivity extends AppCompatActivity {

    protected void addActivity(Activity activity) {
        MyApplication.getInstance().addActivity(activity);
    }
}
