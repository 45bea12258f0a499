/*
 * Offline gesture login screen: the user draws a pattern on a PatternLockView. A pattern of at
 * least four points is cleared, hashed with MD5 and handed, together with the stored gesture hash
 * for the current account, to an OfflineLoginPresenter, which compares them and handles lockout
 * and navigation. Shorter patterns are rejected here with a shaking prompt, and the drawing is
 * cleared two seconds later. The screen also mirrors the stored agreement flag, opens the
 * agreement and privacy pages, and switches to password login.
 */
package com.evrovan.maritime.thirdmvp.login.offlinelogin;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.patternlockview.PatternLockView;
import com.android.patternlockview.listener.PatternLockViewListener;
import com.android.patternlockview.utils.PatternLockUtils;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.thirdmvp.setting.AgreementActivity;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import java.util.List;

public class GestureloginSimpleActivity extends BaseSimpleActivity {
    private CheckBox userProtocalCb;
    private TextView userProtocalTV;
    private TextView userPrivateStatementTv;
    private TextView prompt;
    private PatternLockView mPatternLockView;
    /**
     * Forwards each lock-view callback to a private handler; only onComplete drives the login, and
     * the other handlers only log.
     */
    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            onLockViewStarted();
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
            onLockViewProgress(progressPattern);
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            // 手势完成
            onLockViewComplete(pattern);
        }

        @Override
        public void onCleared() {
            onLockViewCleared();
        }
    };
    OfflineLoginPresenter offlineLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter and mPatternLockView are assigned only in methods the base class calls, so
        // both lines depend on super.onCreate having run createPresenter and initView first.
        offlineLoginPresenter.setBundle(getBundle());
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_js_activity_gesturelogin;
    }

    @Override
    protected void initView() {
        userProtocalTV = findViewById(R.id.user_protocal);
        userPrivateStatementTv = findViewById(R.id.user_private_statement);
        findViewById(R.id.change_password_tv).setOnClickListener(this);
        prompt = findViewById(R.id.prompt);
        mPatternLockView = findViewById(R.id.pattern_lock_view);
        mPatternLockView.setRingStrokePaint(8);
        userProtocalCb = findViewById(R.id.user_protocal_cb);
        // Restoring the flag before attaching the listener keeps this setChecked from writing it
        // back.
        if (SharedPrefUtil.getAgreetMent(GestureloginSimpleActivity.this)) {
            userProtocalCb.setChecked(true);
        }
        userProtocalCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPrefUtil.setAgreetMent(true, GestureloginSimpleActivity.this);
                } else {
                    SharedPrefUtil.setAgreetMent(false, GestureloginSimpleActivity.this);
                }
            }
        });
    }

    private void initData() {
        findViewById(R.id.user_protocal_tv).setOnClickListener(this);
        findViewById(R.id.user_private_statement_tv).setOnClickListener(this);
        // This registration is what connects drawing to the login check, and resetPattern starts
        // the view empty.
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);
        mPatternLockView.setTactileFeedbackEnabled(true);
        mPatternLockView.resetPattern();
    }

    @Override
    protected BasePresenter createPresenter() {
        offlineLoginPresenter = new OfflineLoginPresenter(this);
        return offlineLoginPresenter;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.user_protocal_tv:
                // 跳转用户协议界面
                bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", SharedPrefUtil.getServiceurl(this));
                toThisActivity(AgreementActivity.class, bundle);
                break;
            case R.id.user_private_statement_tv:
                // 跳转隐私声明界面
                bundle = new Bundle();
                bundle.putString("title", "隐私声明");
                bundle.putString("url", SharedPrefUtil.getPrivacyurll(this));
                toThisActivity(AgreementActivity.class, bundle);
                break;
            case R.id.change_password_tv:
                // The password screen finishes itself after switching; here the base class's
                // toThisActivityWithExit is used, and no bundle is passed.
                toThisActivityWithExit(AAApasswordLoginSimpleActivity.class, null);
                break;
            default:
                break;
        }
    }

    private void onLockViewStarted() {
        Log.d("gesture_dev", "手势开始");

    }

    private void onLockViewProgress(List<PatternLockView.Dot> progressPttern) {
        Log.d("gesture_dev", "手势进度: ");
    }

    private void onLockViewComplete(List<PatternLockView.Dot> pattern) {
        Log.d("gesture_dev", "手势最终密码: ");
        String patternToString = PatternLockUtils.patternToString(mPatternLockView, pattern);
        // The string's length is taken as the number of dots, matching the at-least-four prompt. A
        // three-dot stroke, for example, is rejected here and never reaches the presenter, so it
        // is not counted as a failed attempt.
        if (patternToString.length() < 4) {
            // 2 = wrong-pattern view mode
            mPatternLockView.setViewMode(2);
            prompt.setText("至少连接4个点，请重试。");
            PatternLockUtils.shock(prompt);
            // This Handler posts to the current thread's looper. After 2000 ms it clears the
            // pattern only if the view is still in the wrong-pattern mode, so it leaves the view
            // alone if the mode changed in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("gesture_dev", "手势最终密码小于4位");
                    if (mPatternLockView.getPatternViewMode() == 2) {
                        mPatternLockView.clearPattern();
                    }
                }
            }, 2000);
            return;
        }

        Log.d("gesture_dev", "手势最终密码绘制正确");
        // 清空手势
        mPatternLockView.clearPattern();
        // Only the MD5 of the pattern string is compared, so the account's stored gesture password
        // must be the MD5 of a string built the same way by patternToString.
        String md5Pattern =Md5Encrypt.getMD5(patternToString);
        offlineLoginPresenter.checkLocalPassword(md5Pattern, SharedPrefUtil.getGesturePassword(this, UserInfoManager.readAccount(this)));
    }

    private void onLockViewCleared() {
        Log.d("gesture_dev", "手势取消");
    }
}
