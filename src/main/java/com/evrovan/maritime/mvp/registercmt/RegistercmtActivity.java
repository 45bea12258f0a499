/*
 * Hosts the registration fragment in R.id.mcontainer, reading the account and verification code
 * from the launching intent and passing them on as fragment arguments. It registers itself in
 * WeakActivityStack through a weak reference, so the fragment can close it together with the other
 * stacked screens after login. The back key removes it from that stack. It creates no presenter,
 * because the fragment owns one.
 */
package com.evrovan.maritime.mvp.registercmt;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.uitl.WeakActivityStack;

import java.lang.ref.WeakReference;

public class RegistercmtActivity extends MBaseActivity {

    private final String tag = RegistercmtActivity.class.getSimpleName();

    private String account;
    private String vfc;

    private WeakReference<Activity> activityRef;

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because RegistercmtFragment builds its own presenter.
        return null;
    }

    @Override
    protected void initFragment() {
        // After recreation the fragment manager restores the existing fragment, so returning here
        // keeps a second copy from being added.
        RegistercmtFragment fragment = (RegistercmtFragment) this.getSupportFragmentManager().findFragmentById(R.id.mcontainer);
        if (fragment != null) {
            return;
        }
        fragment = RegistercmtFragment.newInstance();
        Bundle bundle = new Bundle();
        // Both values are null when the launching intent had no extras.
        bundle.putString("account", account);
        bundle.putString("vfc", vfc);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.mcontainer, fragment);
        transaction.commit();
    }

    @Override
    protected void release() {
        cleanUp();
        super.release();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            account = extras.getString("account");
            vfc = extras.getString("vfc");
            JLog.d(tag, "account:" + account + " vfc:" + vfc);
        }
        // The same reference object is kept so that finishActivity receives exactly what was
        // pushed.
        activityRef = new WeakReference<>((Activity) this);
        WeakActivityStack.push(activityRef);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_registercmt;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            // After removing itself from the stack, it still hands the key to the superclass.
            WeakActivityStack.finishActivity(activityRef);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
