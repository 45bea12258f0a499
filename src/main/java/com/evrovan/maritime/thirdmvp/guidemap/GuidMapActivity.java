/*
 * Runs the first-launch guide: a three-page ViewPager of images, three dot indicators, and a start
 * button that appears only on the last page. onCreate reads the isFirst flag from the "opition"
 * preferences and the stored agreement. When the guide was already finished and the agreement
 * accepted, it forwards to WelcomeSimpleActivity. Otherwise, reaching the last page opens the
 * agreement dialog. The dialog's accept path, like the start button, writes isFirst as false and
 * opens PermissionMsgActivity, while refusing closes every tracked activity.
 */
package com.evrovan.maritime.thirdmvp.guidemap;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdViewPaperAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.call.called.CalledActivity;
import com.evrovan.maritime.thirdmvp.permissionmsg.PermissionMsgActivity;
import com.evrovan.maritime.thirdmvp.welcome.WelcomeSimpleActivity;
import com.evrovan.maritime.ui.AgreementSmDialog;
import com.evrovan.maritime.uitl.ActivityCollector;
import com.evrovan.maritime.uitl.AppInit;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.process.InitProcess;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import java.util.ArrayList;

/**
 * 应用引导页
 *
 */

public class GuidMapActivity extends AppCompatActivity {
    private final static String TAG = GuidMapActivity.class.getSimpleName();

    private ViewPager mViewPager;
    private ArrayList<View> views;
    private TextView mBtnGo;
    private View view1, view2, view3;
    private thirdViewPaperAdapter vpAdapter;
    private ImageView circle1, circle2, circle3;
    //图片滚动点
    private LinearLayout linearLayout;
    /**
     * Editor of the same preferences file that sharedPreferences reads; both the start button and
     * the dialog's accept path write isFirst through it.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Holds the most recently built dialog; displayDialog builds a new one each time it finds no
     * stored agreement.
     */
    private AgreementSmDialog agreementSmDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.i(TAG,"APP init ok into Launcher(GuidMapActivity)");
        // Runs on every launch, before the layout is set and before the first-run check below.
        GetInstruction();
        setContentView(R.layout.third_activity_guidmap);

        sharedPreferences = getApplication().getSharedPreferences("opition", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Defaults to true, so a fresh install with no stored value shows the guide.
        boolean isFirst = sharedPreferences.getBoolean("isFirst", true);
        Log.i(TAG, "isFirst :" + isFirst);
        boolean isAgreement = SharedPrefUtil.getAgreetMent(GuidMapActivity.this);
        Log.i(TAG, "isAgreement: "+ isAgreement);
        // Both conditions must hold. The start button sets isFirst but not the agreement, so after
        // that path alone the guide is shown again on the next launch.
        if (!isFirst && isAgreement){
            Intent intent = new Intent(this, WelcomeSimpleActivity.class);
            startActivity(intent);
            // finish() does not end onCreate, so the pager below is still built before the
            // activity closes.
            finish();
        }

        initViews();
        // The order of adds fixes positions 0 to 2, which onPageSelected maps to circle1 to
        // circle3; initViews must have inflated the pages first.
        views = new ArrayList<View>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        vpAdapter = new thirdViewPaperAdapter(views);
        // setViewPager needs views and vpAdapter, and setListener needs the circles and the
        // button, so both run last.
        setViewPager();
        setListener();
    }

    public void GetInstruction() {
        OtherProcess otherProcess = new OtherProcess(this);
        otherProcess.getRegisterfailInstruction(null);
    }

    /**
     * On API levels above 19, sets the immersive sticky full-screen flags that hide the status and
     * navigation bars; on 19 and below, falls back to the window full-screen flag.
     */
    private void showFullScreenIfSupport() {
        if (Build.VERSION.SDK_INT > 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN// hide
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setViewPager() {
        // The limit equals the page count, 3, so every guide page stays attached while swiping.
        mViewPager.setOffscreenPageLimit(views.size());
        mViewPager.setAdapter(vpAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, position 2 gives 2 + 1 == 3 and shows the button. The
                // visibility checks keep the fade from replaying on each swipe between earlier
                // pages.
                if (position + 1 == mViewPager.getAdapter().getCount()) {  //如果是最后一页
                    if (mBtnGo.getVisibility() != View.VISIBLE) {
                        mBtnGo.setVisibility(View.VISIBLE);
                        mBtnGo.startAnimation(AnimationUtils.loadAnimation(GuidMapActivity.this, android.R.anim.fade_in));
                    }
                } else {
                    if (mBtnGo.getVisibility() != View.GONE) {
                        mBtnGo.setVisibility(View.GONE);
                        mBtnGo.startAnimation(AnimationUtils.loadAnimation(GuidMapActivity.this, android.R.anim.fade_out));
                    }
                }
                // Dot states are written out for exactly three pages; another page needs another
                // circle and another branch here.
                if (position == 0) {
                    circle1.setImageResource(R.drawable.selected_circle);
                    circle2.setImageResource(R.drawable.unselected_circle);
                    circle3.setImageResource(R.drawable.unselected_circle);
                }
                if (position == 1) {
                    circle1.setImageResource(R.drawable.unselected_circle);
                    circle2.setImageResource(R.drawable.selected_circle);
                    circle3.setImageResource(R.drawable.unselected_circle);
                }
                if (position == 2) {
                    circle1.setImageResource(R.drawable.unselected_circle);
                    circle2.setImageResource(R.drawable.unselected_circle);
                    circle3.setImageResource(R.drawable.selected_circle);
                    // Called each time the last page is selected; displayDialog rereads the
                    // agreement, so the dialog stops appearing once it is accepted.
                    displayDialog();
                }
            }
        });
    }

    private void displayDialog() {
        boolean isAgreement = SharedPrefUtil.getAgreetMent(GuidMapActivity.this);
        if (!isAgreement) {
            // The left button refuses and exits the app; the right button accepts.
            agreementSmDialog = new AgreementSmDialog(GuidMapActivity.this, getResources().getString(R.string.agreesm_title), getResources().getString(R.string.dialog_refuse), getResources().getString(R.string.dialog_agree), new AgreementSmDialog.DialogCallback() {
                @Override
                public void onleftEvent() {
                    exitApp();
                }

                @Override
                public void onrightEvent() {
                    // commit() writes synchronously, so the agreement and isFirst are stored
                    // before PermissionMsgActivity starts. AppInit.init runs only on this accept
                    // path.
                    SharedPrefUtil.setAgreetMent(true, GuidMapActivity.this);
                    editor.putBoolean("isFirst", false);
                    editor.commit();
                    AppInit.init(getApplicationContext());
                    Intent intent = new Intent(GuidMapActivity.this, PermissionMsgActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            agreementSmDialog.show();

        }
    }

    private void appInit() {
        Log.i(TAG, "appInit");
        InitProcess.init(this, CalledActivity.class);
    }

    private void initMdid() {
        // The OAID is only queried on Android 10 (Q) and later. The catch takes Throwable, so
        // errors thrown by the SDK, including linkage errors, are logged instead of crashing the
        // launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            try {
                MdidSdk mdidSdk = new MdidSdk();
                int id = mdidSdk.InitSdk(this, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                        Log.i(TAG, "isSupport----->" + isSupport);
                        JLog.i(TAG, "isSupport----->" + isSupport);
                        // A null supplier gives no identifier, so nothing is stored.
                        if (idSupplier == null) {
                            return;
                        }
                        String oaid = idSupplier.getOAID();
                        if (!TextUtils.isEmpty(oaid)) {
                            // Dashes and spaces are stripped before the check, e.g. "ab-c d"
                            // becomes "abcd". The raw OAID is stored only when
                            // ShortCut.isSameChars returns false for the stripped string.
                            if (!ShortCut.isSameChars(oaid.replace("-", "").replace(" ", ""))) {
                                SharedPrefUtil.setOaid(oaid, GuidMapActivity.this);
                                Log.i(TAG, "oaid----->" + oaid);
                                JLog.i(TAG, "oaid----->" + oaid);
                            }
                        }
                    }
                });
                // The init result is only logged; nothing here branches on it.
                Log.i(TAG, "MdidSdk--id-->" + id);
                JLog.i(TAG, "MdidSdk--id-->" + id);
            }catch (Throwable e){
                Log.i(TAG, "MdidSdk init error-->" + e.getMessage());
                JLog.i(TAG, "MdidSdk init error-->" + e.getMessage());
            }
        }
    }

    /**
     * Finishes this activity first, then every activity held by ActivityCollector and AppManager.
     */
    private void exitApp() {
        finish();
        ActivityCollector.finishAll();
        AppManager.finishAllActivity();
    }

    public void setListener() {
        // Tapping a dot jumps to its page; an actual page change goes through onPageSelected,
        // which updates the dots and the button.
        circle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        circle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        circle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });
        // The button is visible only on the last page. It marks the guide as seen but leaves the
        // agreement unchanged.
        mBtnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 第一次进入导航，将第一次进入的记录状态更改
                editor.putBoolean("isFirst", false);
                editor.commit();
                Intent intent = new Intent(GuidMapActivity.this, PermissionMsgActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * All three pages inflate the same guide_view layout with no parent and differ only in the
     * image set on tv_pic.
     */
    private void initViews() {
        mViewPager = findViewById(R.id.vp_guide);
        mBtnGo = findViewById(R.id.btn_go);
        linearLayout = findViewById(R.id.ll);
        view1 = View.inflate(this,R.layout.guide_view, null);//引导页面
        view2 = View.inflate(this,R.layout.guide_view, null);
        view3 = View.inflate(this,R.layout.guide_view, null);
        ((ImageView) view1.findViewById(R.id.tv_pic)).setImageResource(R.drawable.main_01);
        ((ImageView) view2.findViewById(R.id.tv_pic)).setImageResource(R.drawable.main_02);
        ((ImageView) view3.findViewById(R.id.tv_pic)).setImageResource(R.drawable.main_03);
        circle1 = (ImageView) findViewById(R.id.circle1);
        circle2 = (ImageView) findViewById(R.id.circle2);
        circle3 = (ImageView) findViewById(R.id.circle3);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
