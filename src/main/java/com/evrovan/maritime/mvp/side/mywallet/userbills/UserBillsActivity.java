/*
 * Hosts a two-page swipeable bill history screen: onCreate builds the consumption and charge
 * fragments, then gives them to a ViewPager whose adapter reads the shared fragments list, and
 * binds a NavigationTabStrip to that pager. The title bar shows a fixed caption with its right
 * view made visible, and the left back icon closes the screen.
 */
package com.evrovan.maritime.mvp.side.mywallet.userbills;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.mvp.side.mywallet.userbills.chargebill.ChargeBillFragment;
import com.evrovan.maritime.mvp.side.mywallet.userbills.consumebill.ConsumeBillFragment;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.gigamole.navigationtabstrip.NavigationTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 明细
 */

public class UserBillsActivity extends MBaseActivity {

    private ViewPager vp;

    private NavigationTabStrip tabStrip;

    /**
     * Pages in pager order, since the adapter's count and items come straight from this list:
     * index 0 is the consumption page and index 1 the charge page.
     */
    private List<Fragment> fragments;

    private ChargeBillFragment chargeBillFragment;
    private ConsumeBillFragment consumeBillFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_userbill;
    }

    /**
     * Tints the status bar with the gradient drawable and looks up the pager and tab strip that
     * initViewPager wires together.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initViews() {
        StatusBarUtil.setBackground(this, R.drawable.gradation_title);
        vp = (ViewPager) findViewById(R.id.vp);
        tabStrip = (NavigationTabStrip) findViewById(R.id.nts_top);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleView.setText("明细");
        rightView.setVisibility(View.VISIBLE);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragments list must exist before initViewPager runs, because the adapter's getCount
        // and getItem read it.
        initFragments();
        initViewPager();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initFragments() {
        chargeBillFragment = new ChargeBillFragment();
        consumeBillFragment = new ConsumeBillFragment();
        // The list is built only while absent, so a repeated call keeps the first two instances in
        // the pager.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(consumeBillFragment);
            fragments.add(chargeBillFragment);
        }
    }

    private void initViewPager() {
        //初始化viewpager
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // Each callback here only logs the scroll state, offsets or selected page, and changes no
        // other state.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i(TAG, "onPageScrollStateChanged  { state :" + state + " }");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                Log.i(TAG, "onPageScrolled   {position :" + position + "  positionOffset :" + String.valueOf(positionOffset) + " positionOffsetPixels :" + String.valueOf(positionOffsetPixels) + " }");
            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected  { position :" + position + " }");
            }
        });
        //初始化tab
        tabStrip.setViewPager(vp, 0);
    }

    @Override
    public void onClick(View v) {
        // Only the left back icon is handled, and any other clicked view is ignored.
        if (v.getId() == R.id.left_back_icon) {
            // 返回
            finish();
        }
    }

}
