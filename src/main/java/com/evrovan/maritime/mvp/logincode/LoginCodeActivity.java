/*
 * Hosts the verification-code login screen and has no presenter of its own. onCreate reads
 * "account" and "password" from the launching intent's extras and pushes a weak reference to
 * itself onto WeakActivityStack. initFragment adds a LoginCodeFragment into R.id.mcontainer,
 * passing whatever account and password the fields hold when it runs. Pressing back removes this
 * activity's entry from that stack before the default back handling runs.
 */
package com.evrovan.maritime.mvp.logincode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.uitl.WeakActivityStack;

import java.lang.ref.WeakReference;

public class LoginCodeActivity extends MBaseActivity {

    private final String tag = LoginCodeActivity.class.getSimpleName();

    /**
     * The caller's extras are copied whole, so the "account" and "password" keys reach onCreate;
     * with null extras the intent carries none and both fields stay null.
     */
    public static void start(Context context, Bundle extras) {
        Intent starter = new Intent(context, LoginCodeActivity.class);
        if (extras != null) {
            starter.putExtras(extras);
        }
        context.startActivity(starter);
    }


    @Override
    protected BasePresenter createPresenter() {
        // Returns null because the fragment creates and owns the LoginCodePresenterImpl.
        return null;
    }

    private String account;
    private String password;

    /**
     * The stack holds a weak reference so it does not keep the activity alive; the same reference
     * object is pushed in onCreate and handed to finishActivity on back, so both must go through
     * this field.
     */
    private WeakReference<Activity> mWeakActivity;

    @Override
    protected void initFragment() {
        // If the fragment manager has already restored a fragment in the container, adding another
        // would stack two copies, so the method stops here.
        LoginCodeFragment loginCodeFragment = (LoginCodeFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mcontainer);
        if (loginCodeFragment != null) {
            return;
        }
        loginCodeFragment = LoginCodeFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("password", password);
        loginCodeFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.mcontainer, loginCodeFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        // preInitData runs before the base class's initData, not after it.
        preInitData();
        super.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "onCreate");
        // 添加到任务栈中
        mWeakActivity = new WeakReference<Activity>(this);
        WeakActivityStack.push(mWeakActivity);
        // Extras are null when the activity was started without a bundle; account and password
        // then stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            account = extras.getString("account");
            password = extras.getString("password");
            JLog.d(tag, "account:" + account);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "onDestroy");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_logincode;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key pulls this activity off WeakActivityStack; both branches still return
        // the superclass result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            WeakActivityStack.finishActivity(mWeakActivity);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onResume");
    }
}
