/*
 * Screen that signs in the stored account with a service password and, on success, opens the H5
 * page with the returned token. The account number is read once in onCreate. The confirm button
 * passes it, along with the typed password, to YDPresenter.getToken. The presenter reports back
 * through the YDContract.View callbacks: back with the token response, or showFailReason with a
 * result code. Links switch to the verification-code screen or open the agreement pages, and the
 * agreement checkbox mirrors a shared preference.
 */
package com.evrovan.maritime.thirdmvp.zth5.ydauth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.thirdmvp.setting.AgreementActivity;
import com.evrovan.maritime.thirdmvp.zth5.ZtH5SimpleActivity;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.wificallingmidlibrary.bean2.response.TokenRp;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

public class YDServepasswordAuthSimpleH5Activity extends BaseSimpleActivity implements YDContract.View {
    /**
     * Bundle key for the token handed to ZtH5SimpleActivity; the verification-code screen uses the
     * same key, so both screens deliver the token the same way.
     */
    public static final String TOKEN_FLAG = "token";
    private String aaapassword;
    private String phone;

    private Button ydauthBtn;
    private EditText servepasswordEt;
    private CheckBox userProtocalCb;
    YDPresenter ydPresenter;
    Bundle bundle;
    public static final int AUTHTOH5_RESPONSE_CODE = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; in this screen the account is only needed once the confirm
        // button is tapped.
        phone= UserInfoManager.readAccount(this);
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        servepasswordEt = findViewById(R.id.servepassword_et);
        ydauthBtn = findViewById(R.id.ydauth_btn);
        ydauthBtn.setText("确定");
        ydauthBtn.setOnClickListener(this);
        findViewById(R.id.changevfc_tv).setOnClickListener(this);
        findViewById(R.id.user_protocal_tv).setOnClickListener(this);
        findViewById(R.id.user_private_statement_tv).setOnClickListener(this);
        userProtocalCb =findViewById(R.id.user_protocal_cb);
        // The saved agreement state is applied before the listener is attached, so restoring it
        // does not write the preference back.
        if(SharedPrefUtil.getAgreetMent(this)){
            userProtocalCb.setChecked(true);
        }
        // Each toggle persists the new state, so this screen and the verification-code screen
        // start from the same choice.
        userProtocalCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    SharedPrefUtil.setAgreetMent(true,YDServepasswordAuthSimpleH5Activity.this);
                }else{
                    SharedPrefUtil.setAgreetMent(false,YDServepasswordAuthSimpleH5Activity.this);
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_js_activity_servepassword;
    }

    @Override
    protected com.evrovan.maritime.thirdmvp.base.BasePresenter createPresenter() {
        // Kept as a typed field so onClick can call getToken on it without a cast.
        ydPresenter = new YDPresenter(this);
        return ydPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ydauth_btn:
                String serverpassword=servepasswordEt.getText().toString();
                // Password mode: the password goes with a null code and mode 0, while the
                // verification-code screen sends the opposite pair with mode 1. The text is sent
                // as typed, even when empty.
                ydPresenter.getToken(phone,serverpassword,null,0);
                break;
            case R.id.changevfc_tv:
                // Opens the verification-code screen and finishes this one, so switching replaces
                // the screen instead of stacking it.
                toThisActivity(YDVfcAuthSimpleH5Activity.class,null);
                finish();
                break;
            case R.id.left_back_icon:
                finish();
                break;
            case R.id.user_protocal_tv:
                Bundle protocolBundle=new Bundle();
                // Both agreement links open AgreementActivity with a title and a URL read from
                // preferences.
                protocolBundle.putString("title","用户协议");
                protocolBundle.putString("url",SharedPrefUtil.getServiceurl(this));
                toThisActivity(AgreementActivity.class,protocolBundle);
                break;
            case R.id.user_private_statement_tv:
                Bundle statementBundle=new Bundle();
                statementBundle.putString("title","隐私声明");
                statementBundle.putString("url",SharedPrefUtil.getPrivacyurll(this));
                toThisActivity(AgreementActivity.class,statementBundle);
                break;
        }
    }

    @Override
    public void showFailReason(int resultCode) {
        // The presenter reports failures as a result code, and NetCodeShowUtil turns that code
        // into a dialog.
        NetCodeShowUtil.showAndNeJumpThirdDialog(this,resultCode,null,null);
    }

    @Override
    public void back(TokenRp tokenRp) {
        // Success callback: the token string from getSc is forwarded to the H5 screen through
        // toThisActivityWithExit.
        Bundle tokenBundle=new Bundle();
        tokenBundle.putString(TOKEN_FLAG,tokenRp.getSc());
        toThisActivityWithExit(ZtH5SimpleActivity.class,tokenBundle);
    }
}
