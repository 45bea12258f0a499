/*
 * Hosts a two-page pager bound to a NavigationTabStrip: page 0 is the account fragment and page 1
 * the card-package fragment. onCreate pushes the activity onto WeakActivityStack, reads the
 * boolean "active" extra, builds or recovers the fragments and only then sets up the pager,
 * opening page 1 when active is true. Both fragments refresh on every resume, and the newly
 * selected one refreshes again on each page change. A later intent can switch the page through
 * onNewIntent. The back icon and the back key finish through the weak stack, and the right title
 * text opens OrderPackageActivity.
 */
package com.evrovan.maritime.mvp.side.mypackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.mvp.side.mypackage.myaccount.MyAccontFragment;
import com.evrovan.maritime.mvp.side.mypackage.mycardpackage.MyCardPackageFragment;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.maritime.uitl.WeakActivityStack;
import com.gigamole.navigationtabstrip.NavigationTabStrip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyPackageActivity extends MBaseActivity {
    private NavigationTabStrip tabStrip;
    private ViewPager viewPager;
    private final String TAG = MyPackageActivity.class.getSimpleName();
    /**
     * List order is the pager order: index 0 must be the account fragment and index 1 the card
     * fragment, matching the ":0" and ":1" tag suffixes.
     */
    private List<Fragment> fragments;
    private MyAccontFragment accountFragment;

    private void initFragments() {
        // After recreation the pager restores its fragments under its own tags; reuse those.
        Fragment restoredAccount = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_package_show + ":0");
        // FragmentPagerAdapter tags its pages as "android:switcher:" plus the pager id plus ":"
        // plus the position, so these lookups find what it restored.
        Fragment restoredCards = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_package_show + ":1");
        // instanceof is false for null, so a missing tag yields a new instance. On a first launch
        // both lookups are null and two new fragments are made.
        accountFragment = restoredAccount instanceof MyAccontFragment ? (MyAccontFragment) restoredAccount : new MyAccontFragment();
        cardPackageFragment = restoredCards instanceof MyCardPackageFragment ? (MyCardPackageFragment) restoredCards : new MyCardPackageFragment();
        // Filled once per activity instance; the fields above always point at the same objects the
        // list holds.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(accountFragment);
            fragments.add(cardPackageFragment);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initViews() {
        TitleBarUtil.setStatusBarBackground(this,R.drawable.gradation_title);
        tabStrip = findViewById(R.id.nv_package_tab);
        viewPager = findViewById(R.id.vp_package_show);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_mypackage;
    }

    /**
     * Weak reference pushed onto WeakActivityStack in onCreate; finishing goes through the stack
     * with this same reference.
     */
    private WeakReference<Activity> activityRef;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleText.setText(getResources().getString(R.string.my_account));
        leftBackIcon.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getResources().getString(R.string.setting_order));
    }

    /**
     * Lets callers outside the activity ask the account page to reload; nothing happens before
     * initFragments has run.
     */
    public void refreshAccount() {
        if (accountFragment != null) {
            accountFragment.refresh();
        }
    }

    /**
     * True selects the card page (index 1) and false the account page (index 0); it defaults to
     * false when the extra is absent.
     */
    private boolean active;
    private MyCardPackageFragment cardPackageFragment;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_icon:
                WeakActivityStack.finishActivity(activityRef);
                break;

            case R.id.right_text:
                JLog.d(TAG, "MyPackageActivity---->right_text");
                // Opens the order screen with no extras.
                OrderPackageActivity.toThisActivity(this, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreate");
        activityRef = new WeakReference<Activity>(this);
        WeakActivityStack.push(activityRef);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getBoolean returns false when the key is missing, so the account page opens.
            active = bundle.getBoolean("active");
        }
        // initFragments must run before initViewPager, because the adapter reads the fragments
        // list for its count and items.
        initFragments();
        initViewPager(active);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                System.out.println("按下了back键   onKeyDown()");
                // The activity leaves through the weak stack, and the key is still passed to super
                // for the default back handling.
                WeakActivityStack.finishActivity(activityRef);
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JLog.d(TAG, "MyPackageActivity---->onNewIntent");
        // With no extras the current page stays. Otherwise the tab strip is rebound and jumps to
        // page 1 or 0 by the new active value.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            active = bundle.getBoolean("active");
            if (active) {
                tabStrip.setViewPager(viewPager, 1);
            } else {
                tabStrip.setViewPager(viewPager, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.i(TAG, "MyPackageActivity---->onResume");
        // Both pages reload on each resume, not only the visible one.
        if (accountFragment != null) {
            accountFragment.refresh();
        }
        if (cardPackageFragment != null) {
            cardPackageFragment.refresh();
        }
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, MyPackageActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    private void initViewPager(Boolean isActive) {
        JLog.i(TAG, "isisActive:" + isActive);
        // The adapter reads the fragments list on each call, so getCount is 2 and getItem hands
        // back the existing instances instead of creating new ones.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                JLog.i(TAG, "getItem:" + position);
                return fragments.get(position);
            }
        });
        // Binding the strip also selects the opening page: active true opens the cards, false
        // opens the account.
        if (isActive) {
            tabStrip.setViewPager(viewPager, 1);
        } else {
            tabStrip.setViewPager(viewPager, 0);
        }
        // Registered through the tab strip after it has been bound to the pager; only
        // onPageSelected does work.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                JLog.d(TAG, "* * position:" + position);
                // Each selection reloads just that page; positions other than 0 and 1 do nothing.
                switch (position) {
                    case 0:
                        if (accountFragment != null) {
                            accountFragment.refresh();
                        }
                        break;

                    case 1:
                        if (cardPackageFragment != null) {
                            cardPackageFragment.refresh();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
