/*
 * Host activity for LoginFragment: it adds the fragment to R.id.mcontainer with the intent extras
 * as arguments, registers itself on WeakActivityStack so a successful login can finish it, and
 * passes push credentials from resources to EbLoginDelegate on create and on every resume. It owns
 * no presenter; the fragment creates its own.
 */
package com.evrovan.maritime.mvp.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.evrovan.ebjar.EbLoginDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.uitl.WeakActivityStack;
import com.cyvabex.cloud.juspush.HMSPush;
import com.cyvabex.cloud.juspush.MiPush;

import java.lang.ref.WeakReference;

public class MLoginActivity extends MBaseActivity {

    private LoginFragment loginFragment;
    /**
     * The same reference is pushed in onCreate and passed to finishActivity on back, so the stack
     * can match it.
     */
    private WeakReference<Activity> activityRef;
    private final String tag = MLoginActivity.class.getSimpleName();
    /**
     * Reads the push app ids and key from string resources and hands them to EbLoginDelegate, then
     * logs whether each push client reports a registration.
     */
    private void initPush() {
        EbLoginDelegate.setMiPushParams(getResources().getString(R.string.MiPush_AppId), getResources().getString(R.string.MiPush_AppKey));
        EbLoginDelegate.setHmsPushParams(getResources().getString(R.string.HMS_AppId));
        JLog.i(tag, "hmspush is reg :" + HMSPush.getJusPushReg());
        JLog.i(tag, "mipush is reg :" + MiPush.getJusPushReg());
    }
    public static void start(Context context, Bundle extras) {
        Intent starter = new Intent(context, MLoginActivity.class);
        if (extras != null) {
            starter.putExtras(extras);
        }
        context.startActivity(starter);
    }

    /**
     * Differs from start only by FLAG_ACTIVITY_NEW_TASK, which allows starting from a context that
     * is not an activity.
     */
    public static void startClearTop(Context context, Bundle extras) {
        Intent starter = new Intent(context, MLoginActivity.class);
        if (extras != null) {
            starter.putExtras(extras);
        }
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_login;
    }

    @Override
    protected void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the old fragment with its earlier
        // arguments; only a new instance gets the current extras, whose "account" entry
        // LoginFragment prefills.
        loginFragment = (LoginFragment) fm.findFragmentById(R.id.mcontainer);
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
            loginFragment.setArguments(getIntentExtras());
        }
        // Guards against adding a second LoginFragment to the container.
        if (!loginFragment.isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.mcontainer, loginFragment);
            transaction.commit();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initComponents() {
        initBaseComponents();
        super.initComponents();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<Activity>(this);
        // LoginFragment.navigateToMain calls WeakActivityStack.finishAll, which relies on this
        // push.
        WeakActivityStack.push(activityRef);
        JLog.i(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "onCreate");
        initPush();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.i(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "onDestroy");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            // Removes this activity from the stack before the usual back handling runs.
            WeakActivityStack.finishActivity(activityRef);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.i(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onPause");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // initPush repeats here, so the push parameters are set again each time the screen
        // returns.
        initPush();
        JLog.i(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onResume");
    }

}
