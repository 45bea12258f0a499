/*
 * Shows a two-page introduction the first time the app runs, then hands over to the registration
 * screen. onCreate reads an "isFirst" flag from private shared preferences and starts
 * RegisterActivity when it is already false. Otherwise initViews builds the two pages and finds
 * the controls, and the pages go into a list for the adapter. setupViewPager binds that list and
 * reacts to page changes, and setClickListeners wires the dots and the start button. initViews
 * must run before the other two, since both use the fields it fills.
 */
package com.evrovan.maritime.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity {
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    private ArrayList<View> guideViews;
    private View guideView1;
    private View guideView2;
    private Button startButton;
    private SharedPreferences prefs;
    /**
     * Kept as a field because the start button's click handler writes the flag through it long
     * after onCreate.
     */
    private SharedPreferences.Editor prefsEditor;
    private ImageView firstDot;
    private ImageView secondDot;

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        startButton = (Button) findViewById(R.id.btn_go);
        // Both pages inflate the same layout with no parent, so each is its own view tree and
        // differs only in the image set below.
        this.guideView1 = View.inflate(this, R.layout.guide_view, null);
        guideView2 = View.inflate(this, R.layout.guide_view, null);
        ImageView tv1 = (ImageView) guideView1.findViewById(R.id.tv_pic);
        tv1.setImageResource(R.drawable.main_01);
        ImageView tv2 = (ImageView) guideView2.findViewById(R.id.tv_pic);
        tv2.setImageResource(R.drawable.main_02);
        firstDot = (ImageView) findViewById(R.id.circle1);
        secondDot = (ImageView) findViewById(R.id.circle2);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化view，每页都相当于一个view

        setContentView(R.layout.activity_welcome);
        prefs = getApplication().getSharedPreferences("opition",
                MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The default of true means a missing key counts as a first run. Only the start button
        // ever stores false.
        if (!prefs.getBoolean("isFirst", true)) {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
            finish();
        }
        initViews();
        //将要分页显示的View装入数组中
        guideViews = new ArrayList<>();
        // List order is page order: guideView1 is position 0, matching firstDot, and guideView2 is
        // position 1, matching secondDot.
        guideViews.add(guideView1);
        guideViews.add(guideView2);

        adapter = new ViewPagerAdapter(guideViews);

        setupViewPager();
        setClickListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setClickListeners() {
        firstDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumping pages here fires onPageSelected, which then updates the dot images and
                // the button.
                viewPager.setCurrentItem(0);
            }
        });
        secondDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        startButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                prefsEditor.putBoolean("isFirst", false);
                // commit writes synchronously, so the flag is stored before this activity finishes
                // and the next launch skips the guide.
                prefsEditor.commit();
                Intent intent = new Intent(WelcomeActivity.this, RegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void setupViewPager() {
        //设置缓存页面数目
        viewPager.setOffscreenPageLimit(guideViews.size());
        //绑定数据
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 2 pages, position 1 gives 1 + 1 == 2, so the button shows only on the last
                // page and is hidden on position 0.
                if (position + 1 == viewPager.getAdapter().getCount()) {
                    // 最后页面
                    if (startButton.getVisibility() != View.VISIBLE) {
                        startButton.setVisibility(View.VISIBLE);
                        startButton.startAnimation(AnimationUtils.loadAnimation(WelcomeActivity.this,
                                android.R.anim.fade_in));
                    }
                } else {
                    if (startButton.getVisibility() != View.GONE) {
                        startButton.setVisibility(View.GONE);
                        startButton.startAnimation(AnimationUtils.loadAnimation(WelcomeActivity.this,
                                android.R.anim.fade_out));
                    }

                }
                // Only positions 0 and 1 update the dots, matching the two dot views.
                if (position == 0) {
                    firstDot.setImageResource(R.drawable.selected_circle);
                    secondDot.setImageResource(R.drawable.unselected_circle);
                }
                if (position == 1) {
                    firstDot.setImageResource(R.drawable.unselected_circle);
                    secondDot.setImageResource(R.drawable.selected_circle);
                }
            }
        });
    }

}
