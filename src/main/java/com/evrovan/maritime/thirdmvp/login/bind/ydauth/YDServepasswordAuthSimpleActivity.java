/*
 * Collects a service password for the phone number passed in the launching bundle. It sends that
 * password, with the agreement checkbox state, to YDPresenter for binding, and failures come back
 * through showFailReason as a numeric code. The phone number and a second bundle string are read
 * once in onCreate and reused on every bind. The whole bundle is forwarded unchanged when the user
 * switches to the verification-code screen, so both screens work from the same inputs.
 */
package com.evrovan.maritime.thirdmvp.login.bind.ydauth;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.thirdmvp.setting.AgreementActivity;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

public class YDServepasswordAuthSimpleActivity extends BaseSimpleActivity implements YDContract.View {
	private EditText servepasswordEt;

	private String phone;
	Bundle bundle;
	private CheckBox userProtocalCb;

	@Override
	protected int getLayoutId() {
		return R.layout.mvp_js_activity_servepassword;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If getBundle returns null, the next line throws before the screen is built.
		bundle = getBundle();
		phone = bundle.getString("phone");
		 aaapassword=bundle.getString("1qaz!QAZ");
	}

	@Override
	protected void setupAppBar() {
		super.setupAppBar();
		mAppbarLeftBackIcon.setVisibility(View.VISIBLE);

	}

	@Override
	protected void initView() {
		servepasswordEt = (EditText) findViewById(R.id.servepassword_et);

		findViewById(R.id.ydauth_btn).setOnClickListener(this);
		findViewById(R.id.changevfc_tv).setOnClickListener(this);
		findViewById(R.id.user_protocal_tv).setOnClickListener(this);
		findViewById(R.id.user_private_statement_tv).setOnClickListener(this);

		userProtocalCb = (CheckBox) findViewById(R.id.user_protocal_cb);
		// check changes only when the box is toggled, and as a field it starts false, so bind sees
		// unchecked until the user ticks it.
		userProtocalCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				check = isChecked;

			}
		});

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
			// No checks are made here: the raw text, even if empty, goes to the presenter, and the
			// verification-code argument is null.
			String servepassword = servepasswordEt.getText().toString();

			ydPresenter.bind(check, phone, aaapassword, servepassword, null,0);//type0表示使用服务密码登录、1表示使用验证码登录

			break;
		case R.id.left_back_icon:
			finish();
			break;
		case R.id.changevfc_tv:
			// The original bundle is passed so the code screen gets the same phone and key string.
			// finish removes this screen, so switching back and forth does not stack the two.
			toThisActivity(YDVfcAuthSimpleActivity.class, bundle);
			finish();
			break;
		case R.id.user_protocal_tv:

			// This local bundle shadows the field, so the launch bundle is left untouched.
			Bundle bundle = new Bundle();
			bundle.putString("title", "用户协议");
			bundle.putString("url", SharedPrefUtil.getServiceurl(this));
            Log.i(TAG,"用户协议:"+SharedPrefUtil.getServiceurl(this));
			toThisActivity(AgreementActivity.class, bundle);
			break;

		case R.id.user_private_statement_tv:

			Bundle bundle1 = new Bundle();
			bundle1.putString("title", "隐私声明");
			bundle1.putString("url", SharedPrefUtil.getPrivacyurll(this));
            Log.i(TAG,"隐私声明:"+SharedPrefUtil.getPrivacyurll(this));
			toThisActivity(AgreementActivity.class, bundle1);
			break;
		}

	}

	@Override
	public void showFailReason(int code) {
		NetCodeShowUtil.showAndNeJumpThirdDialog(this,code,null,null);

	}

	/**
	 * Assigned in createPresenter and used by every bind click.
	 */
	YDPresenter ydPresenter;
	private String aaapassword;
	boolean check;


}
