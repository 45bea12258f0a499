/*
 * Lets the user choose gesture or password login and, on confirm, opens MainActivity and stores
 * the chosen mode with SharedPrefUtil.setLocalLoginType. Taps on the two labels go through onClick
 * to checkGesture or checkPassword, which set mode and restyle both options at once; confirm reads
 * only mode.
 */
package com.evrovan.maritime.thirdmvp.login.bind;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

/*
 * 登录方式选择页面：选择手势登录或者密码登录后进入主界面。
 * */
public class LoginTypeSetActvity extends BaseSimpleActivity {

    private TextView gestureTv, passwordTv;
    private ImageView gestureIv, passwordIv;
    private Button confirmBtn;
    public static final int GESTURE_MODE = 0;//手势登录
    public static final int PASSWORD_MODE = 1;//密码登录
    /**
     * Defaults to gesture login, so confirming without a tap stores GESTURE_MODE (0); the stored
     * int is always one of the two constants above.
     */
    private int mode = GESTURE_MODE;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_js_activity_logintypeset;
    }

    @Override
    protected void initView() {
        gestureTv = (TextView) findViewById(R.id.gesture_tv);
        gestureIv = (ImageView) findViewById(R.id.gesture_iv);
        passwordTv = (TextView) findViewById(R.id.password_tv);
        passwordIv = (ImageView) findViewById(R.id.password_iv);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);

        gestureTv.setOnClickListener(this);
        passwordTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no default branch, so taps on other views have no effect here.
        switch (v.getId()) {
            case R.id.gesture_tv:
                checkGesture();
                break;
            case R.id.password_tv:
                checkPassword();
                break;
            case R.id.confirm_btn:
                confirm();
                break;
        }
    }

    private void confirm() {
        // Both steps run in this click handler: MainActivity is started first and the mode is
        // written right after.
        toThisActivity(MainActivity.class, null);
        SharedPrefUtil.setLocalLoginType(this, mode);
    }

    /**
     * 密码登录 即 aaa密码登录
     */
    private void checkPassword() {
        // Mirror image of checkGesture; a styling change here must be matched there so that
        // exactly one option looks selected.
        this.mode = PASSWORD_MODE;
        gestureTv.setBackground(getResources().getDrawable(R.drawable.shape_reck_8_white));
        gestureTv.setTextColor(getResources().getColor(R.color.grey_text));
        passwordTv.setBackground(getResources().getDrawable(R.drawable.shape_reck_8_blue_stroke));
        passwordTv.setTextColor(getResources().getColor(R.color.color_root));
        gestureIv.setVisibility(View.INVISIBLE);
        passwordIv.setVisibility(View.VISIBLE);
    }

    /**
     * 手势登录
     */
    private void checkGesture() {
        this.mode = GESTURE_MODE;
        gestureTv.setBackground(getResources().getDrawable(R.drawable.shape_reck_8_blue_stroke));
        gestureTv.setTextColor(getResources().getColor(R.color.color_root));
        passwordTv.setBackground(getResources().getDrawable(R.drawable.shape_reck_8_white));
        passwordTv.setTextColor(getResources().getColor(R.color.grey_text));
        gestureIv.setVisibility(View.VISIBLE);
        passwordIv.setVisibility(View.INVISIBLE);
    }
}
