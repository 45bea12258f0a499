/*
 * Shows a two-page call-center screen, with FeedBackFragment on page 0 and FAQFragment on page 1,
 * in a ViewPager switched by a NavigationTabStrip. onCreate registers the activity in
 * WeakActivityStack and reads the boolean extra "active". It then builds the fragment list before
 * wiring the adapter, because the adapter reads that list. The "active" extra picks the opening
 * page (true opens FAQ), both at launch and in onNewIntent. The back key and the page listener
 * call into both fragments, so the two fields must point at the instances the pager really shows.
 */
package com.evrovan.maritime.mvp.side.CallCenter;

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
import com.evrovan.maritime.mvp.side.CallCenter.FAQ.FAQFragment;
import com.evrovan.maritime.mvp.side.CallCenter.FeedBack.FeedBackFragment;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.maritime.uitl.WeakActivityStack;
import com.gigamole.navigationtabstrip.NavigationTabStrip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CallCenterActivity extends MBaseActivity {

    /**
     * Which page to open: true selects page 1 (FAQ), false page 0 (feedback). It stays false when
     * the intent carries no extras.
     */
    private boolean active;
    private NavigationTabStrip tabStrip;
    private ViewPager viewPager;
    private FeedBackFragment feedBackFragment;
    private FAQFragment faqFragment;
    private List<Fragment> fragments;
    /**
     * Weak handle given to WeakActivityStack, used both to register this screen and to finish it.
     */
    private WeakReference<Activity> activityRef;
    private final String TAG = CallCenterActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_callcenter;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Fills feedBackFragment and faqFragment, then builds the page list. It must run before
     * setupViewPager, whose adapter indexes that list.
     */
    private void initFragments(){

        // After recreation the pager restores its fragments under its own tags; reuse those.
        Fragment restoredFeedBack = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_package_show + ":0");
        Fragment restoredFaq = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_package_show + ":1");
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". A miss on
        // first launch, or a fragment of another type, yields a fresh instance. Position 0 must
        // stay feedback and 1 FAQ to match these tags.
        feedBackFragment = restoredFeedBack instanceof FeedBackFragment ? (FeedBackFragment) restoredFeedBack : new FeedBackFragment();
        faqFragment = restoredFaq instanceof FAQFragment ? (FAQFragment) restoredFaq : new FAQFragment();

        // The list is built only once, so a second call updates the two fields but leaves the list
        // as it was.
        if(fragments == null){
            fragments = new ArrayList<>();
            fragments.add(feedBackFragment);
            fragments.add(faqFragment);
        }
    }

    /**
     * Only tints the status bar and looks up the tab strip and pager. setupViewPager, onNewIntent
     * and onKeyDown all rely on these two fields being set.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initViews() {

        TitleBarUtil.setStatusBarDrawable(this, R.drawable.gradation_title);
        tabStrip = (NavigationTabStrip) findViewById(R.id.nv_package_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_package_show);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The drawable background is cleared before a plain white colour is set. The back arrow
        // and title are then recoloured black so they stay visible on white.
        toolbar.setBackground(null);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        backIcon.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_back_black));
        titleText.setTextColor(getResources().getColor(R.color.black));
        titleText.setText(getResources().getString(R.string.side_callcenter_text));
        backIcon.setVisibility(View.VISIBLE);

        // INVISIBLE hides the right icon but keeps its space in the toolbar layout.
        rightIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_back_icon:
                // Finishes through the same weak reference that onCreate pushed onto
                // WeakActivityStack.
                WeakActivityStack.finishActivity(activityRef);
                break;
            case R.id.right_text:
                JLog.d(TAG, "CallCenterActivity---->right_text");
                OrderPackageActivity.toThisActivity(CallCenterActivity.this,null);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG,"* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreate");
        // Registered first, so that onClick and onKeyDown can later finish the screen through this
        // same reference.
        activityRef = new WeakReference<Activity>(CallCenterActivity.this);
        WeakActivityStack.push(activityRef);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // getBoolean returns false when the key is absent, so a bundle without "active" opens
            // the feedback page.
            active = bundle.getBoolean("active");
        }
        // Order matters: the fragments must exist before setupViewPager installs the adapter and
        // picks the starting page.
        initFragments();
        setupViewPager(active);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG,"* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");
    }

    /**
     * Back first walks the FAQ web view history while the FAQ page is selected. Only when it
     * has no history is the activity finished.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //如果是按下返回键的话才执行自己的事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // On the FAQ page with web history, back steps inside the web view and consumes the
            // key. For example, after following two links from the FAQ start page, the first two
            // presses walk back through them and the third closes the screen.
            if (viewPager.getCurrentItem() == 1 && faqFragment.canGoBack()){
                faqFragment.goBack();
                JLog.i(TAG,"myFAQFragment.GoBack()");
                return  true;
            }
            else {
                System.out.println("按下了back键   onKeyDown()");
                // Otherwise the screen is finished through WeakActivityStack, and the key still
                // reaches the default handling.
                WeakActivityStack.finishActivity(activityRef);
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }



    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JLog.d(TAG,"CallCenterActivity---->onNewIntent");

        // An intent without extras returns early and keeps the page already shown. With extras but
        // no "active" key, page 0 is chosen.
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            active = bundle.getBoolean("active");
        }
        else {
            return;
        }

        if (active){
            // Re-binding the tab strip with an index moves an already running screen to the
            // requested page.
            tabStrip.setViewPager(viewPager,1);
        }
        else {
            tabStrip.setViewPager(viewPager,0);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.i(TAG, "CallCenterActivity---->onResume");
        // Runs on each return to the screen, so the feedback badge is re-read from the current
        // unread count.
        if (feedBackFragment != null) {
            feedBackFragment.refreshUnreadStatus();
        }
        if (faqFragment != null) {
            faqFragment.refresh();
        }
    }
    /**
     * Launch helper. Extras are added to the intent only when given, so null or a bundle without
     * "active" opens the feedback page.
     */
    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, CallCenterActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);

    }

    /**
     * Installs an adapter over the fragments list, picks the first page from active, and attaches
     * a listener that tells each page when it is entered or left.
     */
    private void setupViewPager(Boolean active){


        // The adapter returns the list entries themselves, so getItem positions must match the tag
        // positions used in initFragments.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        if (active){
            tabStrip.setViewPager(viewPager,1);
        }
        else {
            tabStrip.setViewPager(viewPager,0);
        }

        // Paging between these fragments does not trigger onHiddenChanged, so the listener calls
        // it itself: false for the page entered and true for the page left. This makes
        // FeedBackFragment refresh its badge or close the keyboard.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                JLog.d(TAG, "* * position:" + position);

                // Only positions 0 and 1 exist; any other value falls through without effect.
                switch (position) {
                    case 0:

                        if (faqFragment != null) {
                            feedBackFragment.onHiddenChanged(false);
                            feedBackFragment.refreshUnreadStatus();

                        }
                        if (faqFragment != null) {
                            faqFragment.onHiddenChanged(true);
                        }
                      break;
                    case 1:
                        if (faqFragment != null) {
                            faqFragment.onHiddenChanged(false);

                            faqFragment.refresh();
                        }
                        if (feedBackFragment != null) {
                            feedBackFragment.onHiddenChanged(true);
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
