/*
 * Enrolls a gesture password in two passes and saves it once both drawings match. The listener
 * field forwards every PatternLockView event to a private method, and only onLockViewComplete does
 * real work. The first valid drawing is kept in firstPassword and the second is compared with it.
 * A match sets the login flag, saves the phone and an MD5 hash of the pattern through
 * UserInfoManager, and starts LoginTypeSetActvity. A mismatch shows a dialog whose confirm calls
 * inputAgain to start over.
 */
package com.evrovan.maritime.thirdmvp.login.bind;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.patternlockview.PatternLockView;
import com.android.patternlockview.listener.PatternLockViewListener;
import com.android.patternlockview.utils.PatternLockUtils;
import com.android.patternlockview.utils.ResourceUtils;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.ShortCut;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import java.util.List;

/**
 * 设置手势密码
 * 两次绘制的手势密码一致后保存，并跳转到登录方式选择页面
 */
public class GestureInitSimpleActivity extends BaseSimpleActivity {
    private static final String INPUT_FORMAT = "开始录入，请至少连接4个点。";//刚进入页面的提示
    public static final String INPUT_FORMAT_ERROR = "至少连接4个点，请重试。";//违反不少于4位规定的提示
    private static final String INPUT_AGAIN = "再次绘制图案进行确认。";//录入手势首次正确 让二次确认的提示
    private static final String INPUT_OK = "手势录入成功。";//录入手势二次成功的提示
    private static final String INPUT_ERROR = "两次手势设置不同，请重新设置。";//二次录入手势密码错误


    private PatternLockView mPatternLockView;
    private TextView mPrompt;

    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            GestureInitSimpleActivity.this.onLockViewStarted();
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
            GestureInitSimpleActivity.this.onLockViewProgress(progressPattern);
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            GestureInitSimpleActivity.this.onLockViewComplete(pattern);
        }

        @Override
        public void onCleared() {
            GestureInitSimpleActivity.this.onLockViewCleared();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses mPrompt and mPatternLockView, which are assigned only in initView, so it
        // must run after initView; placing it after super.onCreate relies on that.
        initData();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_js_activity_gesture;
    }

    @Override
    protected void initView() {
        mPrompt = (TextView) findViewById(R.id.prompt);
        mPatternLockView = (PatternLockView) findViewById(R.id.pattern_lock_view);
        mPatternLockView.setRingStrokePaint(8);
    }

    private void initData() {
        mPrompt.setText(INPUT_FORMAT);
        //init PatternLockView
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);
        mPatternLockView.setTactileFeedbackEnabled(true);
        mPatternLockView.resetPattern();
    }

    @Override
    public void onClick(View v) {

    }

    private void clickBtn1() {
        // These helpers reset the grid: this one keeps input enabled, the next disables it, and
        // the third also thins the ring and path and paints correct and wrong lines in the same
        // root color.
        mPatternLockView.setInStealthMode(false);
        mPatternLockView.setEnabled(true);
        mPatternLockView.resetPattern();
    }

    private void clickBtn2() {
        mPatternLockView.setInStealthMode(false);
        mPatternLockView.setEnabled(false);
        mPatternLockView.resetPattern();
    }

    private void clickBtn3() {
        mPatternLockView.resetPattern();
        mPatternLockView.setInStealthMode(false);
        mPatternLockView.setEnabled(true);
        mPatternLockView.setRingStrokePaint(3);
        mPatternLockView.setSinglePathWidth(5);
        mPatternLockView.setCorrectLineStateColor(ResourceUtils.getColor(this, R.color.color_root));
        mPatternLockView.setWrongLineStateColor(ResourceUtils.getColor(this, R.color.color_root));
    }

    private void onLockViewStarted() {
        Log.d("devlog", "手势开始");
    }

    private void onLockViewProgress(List<PatternLockView.Dot> progressPattern) {
        Log.d("devlog", "手势进度: " + progressPattern.size());
    }


    /**
     * Empty means no valid first drawing yet. Accepted patterns are at least 4 characters long, so
     * a stored one is never empty, and the check below reliably tells the two passes apart.
     */
    String firstPassword = "";

    private void onLockViewComplete(List<PatternLockView.Dot> pattern) {
        Log.d("devlog", "手势完成: " + pattern.size());

        //手势最终密码
        String password = PatternLockUtils.patternToString(mPatternLockView, pattern);
        // The prompts present this length check as the minimum of 4 connected dots. A short
        // pattern leaves firstPassword untouched, so a rejected drawing on the second pass does
        // not discard the first.
        if (password.length() < 4) {//拦截错误
            mPatternLockView.setViewMode(2);//错误状态
            mPrompt.setText(INPUT_FORMAT_ERROR);
            PatternLockUtils.shock(mPrompt); //抖动
            //延时重置
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("devlog", "手势最终密码小于4位");
                    if (mPatternLockView.getPatternViewMode() == 2) {
                        mPatternLockView.clearPattern();
                    }
                }
            }, 2000);
            return;
        } else {
            Log.d("devlog", "手势最终密码绘制正确");
            // Valid drawings are cleared at once so the grid is ready for the confirming pass or a
            // retry.
            mPatternLockView.clearPattern();
            if (TextUtils.isEmpty(firstPassword)) {
                //首次绘制正确
                firstPassword = password;
                mPrompt.setText(INPUT_AGAIN);
            } else {
                //二次确认
                if (password.equals(firstPassword)) {
                    mPrompt.setText(INPUT_OK);

                    Log.i(TAG, "比对成功");
                    // The saved value is the MD5 of the pattern string, not the string itself. The
                    // phone comes from the PHONE key of the bundle returned by getBundle().
                    ShortCut.isLogin = true;
                    //保存手势登录信息
                    UserInfoManager.saveUserGestureLoginInfo(this, getBundle().getString(FirstUseSimpleActivity.PHONE), Md5Encrypt.getMD5(password));

                    toThisActivity(LoginTypeSetActvity.class, null);

                } else {
                    // firstPassword keeps its value until the dialog is confirmed, so a drawing
                    // completed before that is still compared with the first one.
                    thirdMOneBtnDialog oneBtnDialog = new thirdMOneBtnDialog(this, getResources().getString(R.string.third_dialog_title), INPUT_ERROR, getResources().getString(R.string.confirm), new thirdMOneBtnDialog.DialogCallback() {
                        @Override
                        public void onEvent() {
                            inputAgain();
                        }
                    });
                    oneBtnDialog.show();
                }
            }

        }
    }

    /**
     * 再试一次
     */
    private void inputAgain() {
        // Clearing firstPassword makes the next valid drawing count as the first pass again.
        firstPassword = "";
        mPrompt.setText(INPUT_FORMAT);
    }

    private void onLockViewCleared() {
        Log.d("devlog", "手势取消");
    }
}
