/*
 * Screen that signs in the stored account with a verification code and, on success, opens the H5
 * page with the returned token. Tapping the code link starts a 60-second countdown and asks
 * YDPresenter to issue a code. The countdown deadline is saved per account in preferences, so
 * reopening the screen resumes it from the remaining seconds. Ticks run on a main-thread handler,
 * which is also published through ShortCut so a code can be filled in with an AUTOINPUT_VFC
 * message. The confirm button sends the typed code to getToken, and results come back through back
 * or showFailReason.
 */
package com.evrovan.maritime.thirdmvp.zth5.ydauth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.thirdmvp.setting.AgreementActivity;
import com.evrovan.maritime.thirdmvp.zth5.ZtH5SimpleActivity;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.bean2.response.TokenRp;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

public class YDVfcAuthSimpleH5Activity extends BaseSimpleActivity implements YDContract.View {
    private String aaapassword;
    private String phone;

    private Button ydauthBtn;
    private EditText serveVfcEt;
    private EditText servepasswordEt;
    private CheckBox userProtocalCb;
    private YDPresenter ydPresenter;
    Bundle bundle;
    private TextView vfcTv;
    /**
     * Seconds left on the resend countdown; 60 is the default and also the value restored when a
     * countdown ends.
     */
    int timeoutlen=60;
    private TextView phoneTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so phone is already set if the base class builds the view
        // during that call, since initView displays it and resumes the countdown with it.
        phone= UserInfoManager.readAccount(this);
        super.onCreate(savedInstanceState);
        // Publishing the handler in a static field lets code outside this activity post
        // AUTOINPUT_VFC or UPDATE_TIME messages to it.
        ShortCut.Zth5_YDVfcAuthSimpleH5Activity=handler;
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        phoneTv=findViewById(R.id.phone_tv);
        phoneTv.setText(phone);
        serveVfcEt = findViewById(R.id.servevfc_et);
        ydauthBtn = findViewById(R.id.ydauth_btn);
        ydauthBtn.setText("确定");
        ydauthBtn.setOnClickListener(this);
        vfcTv=findViewById(R.id.vfc_tv);
        vfcTv.setOnClickListener(this);
        findViewById(R.id.changeservepassword_tv).setOnClickListener(this);
        findViewById(R.id.user_protocal_tv).setOnClickListener(this);
        findViewById(R.id.user_private_statement_tv).setOnClickListener(this);
        userProtocalCb =findViewById(R.id.user_protocal_cb);
        // Restored before the listener is attached, so the restore is not written back to
        // preferences.
        if(SharedPrefUtil.getAgreetMent(this)){
            userProtocalCb.setChecked(true);
        }
        userProtocalCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    SharedPrefUtil.setAgreetMent(true,YDVfcAuthSimpleH5Activity.this);
                }else{
                    SharedPrefUtil.setAgreetMent(false,YDVfcAuthSimpleH5Activity.this);
                }

            }
        });

        // Resumes a countdown still running from an earlier visit; with no future deadline the
        // code link stays as laid out.
        readCountDown(phone);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_js_activity_ydvfcauth;
    }

    @Override
    protected com.evrovan.maritime.thirdmvp.base.BasePresenter createPresenter() {
        ydPresenter = new YDPresenter(this);
        return ydPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ydauth_btn:
                String vfc=serveVfcEt.getText().toString();
                // Code mode: a null password, the typed code and mode 1, the counterpart of the
                // password screen's mode 0.
                ydPresenter.getToken(phone,null,vfc,1);
                break;
            case R.id.changeservepassword_tv:
                toThisActivity(YDServepasswordAuthSimpleH5Activity.class,null);
                finish();
                break;
            case R.id.vfc_tv:
                // The countdown starts before the request is sent and does not depend on its
                // outcome.
                startCountDown();
                // Issuing a code needs the account's stored AAA password, which is looked up by
                // the account number.
                aaapassword=SharedPrefUtil.getAAApassword(this, UserInfoManager.readAccount(this));
                ydPresenter.issuedVfc(phone,aaapassword);
                break;
            case R.id.left_back_icon:
                finish();
                break;
            case R.id.user_protocal_tv:
                Bundle protocolBundle=new Bundle();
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
        NetCodeShowUtil.showAndNeJumpThirdDialog(this,resultCode,null,null);
    }


    /**
     * Handler message codes: 101 carries a code string in obj to fill the input, and 100 is one
     * countdown tick.
     */
    public static final int AUTOINPUT_VFC=101;
    public static final int UPDATE_TIME=100;
    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and can touch views even when startCountDown's thread posts to it.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==AUTOINPUT_VFC){
                Log.i(TAG,"parse vfc autoinput");
                String vfcStr=(String)msg.obj;
                // Null or empty strings are ignored, and the null check covers a message that
                // arrives before initView has run.
                if(serveVfcEt!=null&&!TextUtils.isEmpty(vfcStr)) {
                    serveVfcEt.setText(vfcStr);
                }
            }else if(msg.what==UPDATE_TIME){
                showCountDown();

            }
            super.handleMessage(msg);
        }
    };
    private void readCountDown(String sessionid) {
        // The deadline is stored per phone number as epoch milliseconds.
        long vfcdeadline=SharedPrefUtil.getVfcTimeLimit(this,phone);
        long curent=System.currentTimeMillis();
        Log.i(TAG,"readCountDown vfcdeadline:"+vfcdeadline);
        Log.i(TAG,"readCountDown curent:"+curent);
        if(vfcdeadline>curent){
            // The cast applies to the millisecond difference before dividing, so the result is
            // truncated to whole seconds: 45,500 ms left gives 45.
            this.timeoutlen= (int) (vfcdeadline-curent)/1000;
            // startCountDown then saves a fresh deadline of now plus 45 s, which drops the
            // truncated fraction from the stored value.
            startCountDown();
        }

    }
    public void showCountDown() {
        // The counter is decremented before it is shown, so a fresh 60-second countdown shows 59s
        // on its first tick.
        this.timeoutlen--;

        vfcTv.setEnabled(false);
        // Clearing the background and recoloring the text makes the disabled link read as a timer.
        vfcTv.setBackground(null);
        vfcTv.setTextColor(getResources().getColor(R.color.contact_quicksidebar));
        vfcTv.setText(this.timeoutlen+"s");
        // While seconds remain, the next tick is queued one second later. At timeoutlen 1 the
        // decrement reaches 0, 0s is set, and the else branch then re-enables the link with the
        // retry label.
        if(this.timeoutlen>0) {
            vfcTv.setEnabled(false);
            handler.sendEmptyMessageDelayed(UPDATE_TIME,1000);
        }
        else {
            // Reset so the next tap starts a full 60-second countdown.
            this.timeoutlen=60;
            vfcTv.setEnabled(true);
            vfcTv.setText("重新获取");
        }
    }



    public void startCountDown() {
        // Saves the deadline off the main thread, then starts the tick chain by posting
        // UPDATE_TIME with no delay.
        new Thread(){
            @Override
            public void run() {
                super.run();
                // timeoutlen*1000 is computed as an int and widened to long only when added; with
                // the default 60 it adds 60,000 ms.
                long vfcdeadline= System.currentTimeMillis()+ timeoutlen*1000;
                Log.i(TAG,"startCountDown vfcdeadline:"+vfcdeadline);
                SharedPrefUtil.setVfcTimeLimit(YDVfcAuthSimpleH5Activity.this,phone,vfcdeadline);
                handler.sendEmptyMessageDelayed(UPDATE_TIME,0);
                JLog.d(TAG,"startCountDown");
            }
        }.start();


    }

    @Override
    public void back(TokenRp tokenRp) {
        // Success callback: the token goes under the password screen's TOKEN_FLAG key, so
        // ZtH5SimpleActivity reads one key whichever screen signed in.
        Bundle tokenBundle=new Bundle();
        tokenBundle.putString(YDServepasswordAuthSimpleH5Activity.TOKEN_FLAG,tokenRp.getSc());
        toThisActivityWithExit(ZtH5SimpleActivity.class,tokenBundle);
    }
}
