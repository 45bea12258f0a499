/*
 * Binds a phone number by SMS verification code. The user requests a code, which starts a
 * 60-second resend lockout, then submits the code with the agreement checkbox state to
 * YDPresenter. The lockout deadline is saved in shared preferences per phone number, so initView
 * resumes a running countdown when the screen is reopened. startCountDown writes the deadline on a
 * background thread and posts to a Handler, whose showCountDown ticks once per second until zero.
 */
package com.evrovan.maritime.thirdmvp.login.bind.ydauth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.thirdmvp.setting.AgreementActivity;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

public class YDVfcAuthSimpleActivity extends BaseSimpleActivity implements YDContract.View {
	private EditText serveVfcEt;
	private EditText servepasswordEt;

	private TextView vfcTv;
	private TextView phoneTv;

	private String phone;
	Bundle bundle;

	@Override
	protected int getLayoutId() {
		return R.layout.mvp_js_activity_ydvfcauth;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// phone must be set before initView runs, because initView displays it and the saved
		// deadline is keyed by it.
		bundle = getBundle();
		phone = bundle.getString("phone");
		  aaapassword=bundle.getString("1qaz!QAZ");
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setupAppBar() {
		super.setupAppBar();

		mAppbarLeftBackIcon.setVisibility(View.VISIBLE);

		mAppbarLeftBackIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initView() {
		phoneTv = (TextView) findViewById(R.id.phone_tv);
		phoneTv.setText(phone);
		serveVfcEt = (EditText) findViewById(R.id.servevfc_et);

		findViewById(R.id.ydauth_btn).setOnClickListener(this);
		vfcTv = (TextView) findViewById(R.id.vfc_tv);
		vfcTv.setOnClickListener(this);
		findViewById(R.id.changeservepassword_tv).setOnClickListener(this);
		findViewById(R.id.user_protocal_tv).setOnClickListener(this);
		findViewById(R.id.user_private_statement_tv).setOnClickListener(this);

		userProtocalCb = (CheckBox) findViewById(R.id.user_protocal_cb);
		userProtocalCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				check = isChecked;

			}
		});
		// Resumes the lockout only if the deadline saved for this phone is still in the future.
		readCountDown(phone);
	}

	@Override
	protected BasePresenter createPresenter() {
		ydPresenter = new YDPresenter(this);
		return ydPresenter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ydauth_btn:
			String servevfc = serveVfcEt.getText().toString();
			// Here the password argument is null and the code text is sent unchecked, even if
			// empty.
			ydPresenter.bind(check, phone, aaapassword, null, servevfc,1);//type0表示使用服务密码登录、1表示使用验证码登录
			break;
		case R.id.left_back_icon:
			finish();
			break;
		case R.id.vfc_tv:
			// The countdown starts before the request, so the button is locked and its deadline
			// saved whatever issuedVfc later reports.
			startCountDown();
			ydPresenter.issuedVfc(phone, aaapassword);
			break;
		case R.id.changeservepassword_tv:
			toThisActivity(YDServepasswordAuthSimpleActivity.class, bundle);
			finish();
			break;
		case R.id.user_protocal_tv:

			Bundle bundle = new Bundle();
			bundle.putString("title", "用户协议");
			bundle.putString("url", SharedPrefUtil.getServiceurl(this));
			toThisActivity(AgreementActivity.class, bundle);
			break;

		case R.id.user_private_statement_tv:

			Bundle bundle1 = new Bundle();
			bundle1.putString("title", "隐私声明");
			bundle1.putString("url", SharedPrefUtil.getPrivacyurll(this));
			toThisActivity(AgreementActivity.class, bundle1);
			break;
		}

	}

	@Override
	public void showFailReason(int code) {
		NetCodeShowUtil.showAndNeJumpThirdDialog(this,code,null,null);
	}

	public static final int UPDATE_TIME = 100;
	/**
	 * Seconds left in the resend lockout: startCountDown turns it into the saved deadline, and
	 * showCountDown decrements it and restores 60 at zero.
	 */
	int timeoutlen = 60;/// 60秒可以重新获取一次

	private YDPresenter ydPresenter;
	private String aaapassword;
	boolean check;
	private CheckBox userProtocalCb;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * showCountDown runs there even when posted from startCountDown's worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_TIME) {
				showCountDown();
			}
			super.handleMessage(msg);
		}
	};

	private void readCountDown(String phone) {
		// Reads the field phone rather than the parameter; initView passes the same value.
		long vfcdeadline = SharedPrefUtil.getVfcTimeLimit(this, this.phone);
		long curent = System.currentTimeMillis();
		Log.i(TAG, "readCountDown vfcdeadline:" + vfcdeadline);
		Log.i(TAG, "readCountDown curent:" + curent);
		if (vfcdeadline > curent) {
			// Remaining milliseconds are truncated to whole seconds: with 45,500 ms left this
			// gives 45, startCountDown re-saves a deadline 45,000 ms ahead, and the first tick
			// shows 44s.
			timeoutlen = (int) (vfcdeadline - curent) / 1000;
			startCountDown();
		}
	}

	// 显示倒计时
	public void showCountDown() {
		// The decrement comes before display, so a fresh 60-second lockout first shows 59s. When
		// the count reaches 0, the else branch replaces the text at once, so 0s is never left on
		// screen.
		timeoutlen--;
		vfcTv.setEnabled(false);

		vfcTv.setBackground(null);
		vfcTv.setTextColor(getResources().getColor(R.color.contact_quicksidebar));
		vfcTv.setText(timeoutlen + "s");
		if (timeoutlen > 0) {
			vfcTv.setEnabled(false);
			// Each tick schedules the next one a second later; the chain stops only when
			// timeoutlen reaches zero.
			handler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
		} else {
			// Resetting to 60 makes the next request lock for a full minute again; the saved
			// deadline is not cleared here.
			timeoutlen = 60;
			vfcTv.setEnabled(true);
			vfcTv.setText("重新获取");
		}
	}

	// 开始倒计时
	public void startCountDown() {
		// The preference write runs off the UI thread, and the zero-delay message then starts the
		// tick chain on the handler's thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The deadline comes from the current timeoutlen, so 60 gives now plus 60,000 ms,
				// stored under this phone for readCountDown.
				long vfcdeadline = System.currentTimeMillis() + timeoutlen * 1000;
				Log.i(TAG, "startCountDown vfcdeadline:" + vfcdeadline);

				SharedPrefUtil.setVfcTimeLimit(YDVfcAuthSimpleActivity.this, phone, vfcdeadline);
				handler.sendEmptyMessageDelayed(UPDATE_TIME, 0);
				JLog.d(TAG, "startCountDown");
			}
		}.start();
	}

}
