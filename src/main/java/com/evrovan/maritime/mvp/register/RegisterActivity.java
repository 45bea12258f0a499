/*
 * Hosts the registration screen. onCreate sends already-registered users to the login screen
 * unless the extras say they came from LoginFragment. initFragment puts a RegisterFragment into
 * R.id.mcontainer, and the activity registers a weak reference to itself with WeakActivityStack.
 * That stack entry lets the activity be finished on back press or by finishAll after registering.
 * The activity has no presenter of its own; RegisterFragment creates one.
 */
package com.evrovan.maritime.mvp.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.IntentKeys;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.mvp.login.LoginFragment;
import com.evrovan.maritime.mvp.login.MLoginActivity;
import com.evrovan.maritime.uitl.WeakActivityStack;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import java.lang.ref.WeakReference;

public class RegisterActivity extends MBaseActivity {

    /**
     * Weak so the stack entry does not keep a finished activity from being garbage collected.
     */
    private WeakReference<Activity> activityRef;

    public static void launch(Context context, Bundle data) {
        Intent intent = new Intent(context, RegisterActivity.class);
        // Extras are copied only when a bundle is given; null starts the screen with no extras.
        if (data != null) intent.putExtras(data);
        context.startActivity(intent);
        Log.d(RegisterActivity.class.getSimpleName(), "toThisActivity");
    }

    @Override
    protected void initFragment() {
        // Reuses a fragment already in the container, such as one restored after recreation, so a
        // second copy is not stacked on top.
        RegisterFragment mainFragment = (RegisterFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.mcontainer);
        if (mainFragment == null) {
            mainFragment = RegisterFragment.newInstance();
        }
        // Adds the fragment only when it is not yet attached, which covers both the new and the
        // found case.
        if (!mainFragment.isAdded()) {
            FragmentTransaction transaction = this.getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.mcontainer, mainFragment);
            transaction.commit();
        }
    }

    @Override
    protected void initData() {
        initCommonData();
        super.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unless we came from the login screen, registered users are sent to login instead
        if (!LoginFragment.class.getSimpleName().equals(getExtrasBundle().getString(IntentKeys.COMFROM_EXTRA))) {
            if (UserPrefs.isRegistered(this)) {
                // Starts the login screen, but this activity still finishes its own onCreate and
                // stays on the stack.
                MLoginActivity.start(this, null);
            } else {
                UserPrefs.isAutoLoginFlag(this);
            }
        }
        super.onCreate(savedInstanceState);

        // The same reference object is later handed to finishActivity, so it is kept in a field.
        activityRef = new WeakReference<Activity>(this);
        WeakActivityStack.push(activityRef);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            // Hands this activity's stack entry to WeakActivityStack before the default back
            // handling runs.
            WeakActivityStack.finishActivity(activityRef);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Null because the presenter belongs to RegisterFragment.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_register;
    }

    @Override
    public void onClick(View v) {

    }
}
