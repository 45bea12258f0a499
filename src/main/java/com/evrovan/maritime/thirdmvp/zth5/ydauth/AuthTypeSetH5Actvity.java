/*
 * Lets the user pick one of two authentication methods, service password or verification code, and
 * on confirm opens the matching auth screen. Tapping either option label sets mode and swaps the
 * highlighted background, text color and check icon between the two labels. confirm reads only
 * mode to choose the screen. No presenter is created for this screen.
 */
package com.evrovan.maritime.thirdmvp.zth5.ydauth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;

public class AuthTypeSetH5Actvity extends BaseSimpleActivity {
    private Button    confirmBtn;
    private TextView  servepasswordTv;
    private TextView  vfccodeTv;
    private ImageView servepasswordIv;
    private ImageView vfccodeIv;

    /**
     * SERVEPASSWORD_MODE is the initial mode, so confirming without tapping either option opens
     * the service-password screen.
     */
    private static final int SERVEPASSWORD_MODE = 0;
    private static final int VFCCODE_MODE       = 1;

    private       int mode                = SERVEPASSWORD_MODE; //两种认证类型

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_js_activity_authtypeset;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        servepasswordTv = (TextView) findViewById(R.id.serve_password_tv);
        servepasswordIv = (ImageView) findViewById(R.id.serve_password_iv);
        vfccodeTv = (TextView) findViewById(R.id.vfccode_tv);
        vfccodeIv = (ImageView) findViewById(R.id.vfccode_iv);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        // All three listeners point to onClick, which dispatches by view id.
        servepasswordTv.setOnClickListener(this);
        vfccodeTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }
    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_back_icon:
                finish();
                break;
            case R.id.serve_password_tv:
                checkServepassword();
                break;
            case R.id.vfccode_tv:
                checkvfccode();
                break;
            case R.id.confirm_btn:
                confirm();
                break;
            default:
                break;
        }
    }

    private void confirm() {
        // If mode held a value other than these two constants, confirming would open nothing.
        if (mode==SERVEPASSWORD_MODE){
            toThisActivity(YDServepasswordAuthSimpleH5Activity.class ,null);
        }else if (mode == VFCCODE_MODE){
            toThisActivity(YDVfcAuthSimpleH5Activity.class ,null);

        }


    }

    /**
     * The blue-stroke background and root text color move to the code label. The password label
     * returns to white with grey text, and only the code check icon stays visible.
     */
    private void checkvfccode() {
        mode = VFCCODE_MODE;
        servepasswordTv.setBackground( getResources().getDrawable(R.drawable.shape_reck_8_white));
        servepasswordTv.setTextColor(getResources().getColor(R.color.grey_text));

        vfccodeTv.setBackground(getResources().getDrawable(R.drawable.shape_reck_8_blue_stroke));
        vfccodeTv.setTextColor(getResources().getColor(R.color.color_root));

        servepasswordIv.setVisibility(View.INVISIBLE);
        vfccodeIv.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of checkvfccode with the roles swapped. Change both together so exactly one option
     * always looks selected.
     */
    private void checkServepassword() {
        mode = SERVEPASSWORD_MODE;
        servepasswordTv.setBackground( getResources().getDrawable(R.drawable.shape_reck_8_blue_stroke));
        servepasswordTv.setTextColor(getResources().getColor(R.color.color_root));

        vfccodeTv.setBackground(getResources().getDrawable(R.drawable.shape_reck_8_white));
        vfccodeTv.setTextColor(getResources().getColor(R.color.grey_text));

        servepasswordIv.setVisibility(View.VISIBLE);
        vfccodeIv.setVisibility(View.INVISIBLE);
    }

}
