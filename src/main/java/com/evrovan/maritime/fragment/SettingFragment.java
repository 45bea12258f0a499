/*
 * Builds the settings screen. initViews sends most row taps to one onClick switch, which opens the
 * help, guide or ringtone screens, shows a dialog for leaving or exiting the app, or starts an
 * intent and finishes the host activity. Results of launched screens come back through
 * onActivityResult by request code: 2 passes the ringtone choice to saveRingtone, 1 and 9162 send
 * a chosen image to cropImage, and 6709 goes to onCropResult. The ringtone choice is kept only in
 * the ringtoneUri field and preselects the picker the next time it opens. The version label is
 * filled once, when the view is created.
 */
package com.evrovan.maritime.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.faqfeed.FaqFeedActivity;
import com.evrovan.maritime.thirdmvp.guidemap.GuidMapActivity;
import com.evrovan.maritime.application.MyApplication;
import com.soundcloud.android.crop.Crop;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.util.ArrayList;

public class SettingFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private RelativeLayout cleanLayout, aboutLayout;
	private RelativeLayout shockLayout, orderLayout;
	private RelativeLayout resetPasswordLayout,guideLayout;
	private AlertDialog cleanDialog;
	private TextView numberText, versionText;
	private ToggleButton shockSwitch, volumeSwitch;
	Uri imageUri;
	/**
	 * String form of the last chosen ringtone. While it is null, the picker preselects the system
	 * default ringtone.
	 */
	private String ringtoneUri = null;
	private String tag = SettingFragment.class.getName();
	private Animation animation;
	private ImageView logoImage;

	public SettingFragment() {
		new ArrayList<>();
		new ArrayList<>();
	}

	/**
	 * Returns the package's versionName, or "0" if the lookup throws, for example when
	 * getActivity() is null after detaching; the exception is only printed.
	 */
	private String getVersionName() {
		String version = "0";
		try {
			version = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(tag, "version:" + version);
		return version;
	}

	/**
	 * Opens the system ringtone picker with a default entry and no silent entry, preselecting
	 * ringtoneUri or the default ringtone. Request code 2 must match the case in onActivityResult.
	 */
	private void showRingtonePicker() {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
				RingtoneManager.TYPE_RINGTONE);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		Uri uri = ringtoneUri != null ? Uri.parse(ringtoneUri) : RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final int RESULT_OK = Activity.RESULT_OK;
		// Results that are not RESULT_OK are dropped here, so every case below, including the crop
		// case, only sees RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 来自相册的图片
				ContentResolver resolver = getActivity()
						.getContentResolver();
				imageUri = data.getData();
				Log.i(tag, "选中的图片：" + imageUri.toString());
				cropImage(data.getData());
				break;

			case 2:// 来自铃声选择
				// The picker returns its choice in EXTRA_RINGTONE_PICKED_URI; saveRingtone also
				// accepts null.
				Uri uri2 = data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				saveRingtone(uri2);
				break;
			case 6709:// 裁剪结果
				Log.d(tag, "裁剪后");
				onCropResult(resultCode, data);
				break;
			case 9162: // 相册选择照片
				imageUri = data.getData();
				Log.i(tag, "选中的图片：" + imageUri.toString());
				cropImage(data.getData());
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is built here and filled per case; only the about_layout and guide_layout
		// cases set a target class on it.
		Intent intent = new Intent();
		// Taps on order_layout and reset_password_layout also arrive here but match no case, so
		// they have no effect.
		switch (v.getId()) {
		case R.id.current_number:
			Bundle bundleMsg = new Bundle();
			// Puts flag "0" in the extras, starts the intent and then finishes the host activity,
			// which leaves this screen.
			bundleMsg.putString("flag", "0");
			intent.putExtras(bundleMsg);
			getActivity().startActivity(intent);
			getActivity().finish();
			break;
			case R.id.current_clean_layout:
				final LinearLayout cleanLayout = (LinearLayout) LayoutInflater.from(getActivity())
						.inflate(R.layout.currentitem_clean, null);
				cleanDialog = new AlertDialog.Builder(getActivity()).create();
				cleanDialog.setCanceledOnTouchOutside(true);
				cleanDialog.show();
				// The layout is installed after show() because AlertDialog sets up its own content
				// when it is first shown, which would replace a view set earlier.
				cleanDialog.getWindow().setContentView(cleanLayout);
				RelativeLayout currentAccountExit = (RelativeLayout) cleanLayout.findViewById(R.id.currentAcount_exit);
				RelativeLayout currentExit = (RelativeLayout) cleanLayout.findViewById(R.id.current_exit);

				// The first row only closes the dialog and calls refresh; the second row exits the
				// whole app through MyApplication.
				currentAccountExit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cleanDialog.dismiss();
						refresh();
					}
				});
				currentExit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyApplication.getInstance().exitApp();
					}

				});
				break;

		case R.id.current_number_layout:
			startActivity(intent);
			break;
		case R.id.shock_voice_layout:
			showRingtonePicker();
			break;
		case R.id.about_layout:
			intent.setClass(getActivity(), FaqFeedActivity.class);
			startActivity(intent);
			break;
		case R.id.guide_layout:
			intent.setClass(getActivity(), GuidMapActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The animation is restarted on logoImage only when an animation exists, has started, and
		// logoImage is set.
		if (animation != null) {
			if (logoImage != null && animation.hasStarted()) {
				logoImage.clearAnimation();
				logoImage.startAnimation(animation);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(tag, "SettingFragment===onCreateView");
		rootView = inflater.inflate(R.layout.fragment_setting, container,
				false);
		initViews(rootView);
		refresh();
		return rootView;
	}

	@Override
	public void onDestroy() {
		Log.d(tag, "SettingFragment===onPause");
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.d(tag, "SettingFragment===onHiddenChanged");
		// refresh runs each time the fragment is shown again; onResume does not call it.
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(tag, "SettingFragment===onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(tag, "SettingFragment===onResume");
	}

	/**
	 * Finds the views and wires their listeners. The number text and the clean, about,
	 * shock-voice, order, reset-password and guide rows go to onClick, and the two toggles go to
	 * onShockToggle and onVolumeToggle. The local TextViews and layouts are looked up but not
	 * kept.
	 */
	private void initViews(View v) {
		numberText = (TextView) v.findViewById(R.id.current_number);
		TextView currentNumberText = (TextView) v.findViewById(R.id.current_number_text);
		TextView packadgeText = (TextView) v.findViewById(R.id.current_package_text);
		TextView packadgeEndtimeText=(TextView) v.findViewById(R.id.current_package_endtime_text);
		TextView callTimeDeadlineText=(TextView) v.findViewById(R.id.current_calltime_deadline);
		versionText = (TextView) v.findViewById(R.id.currentversion_text);
		TextView smsCountDeadlineText=(TextView) v.findViewById(R.id.current_smscount_deadline);
		LinearLayout numberLineLayout = (LinearLayout)v.findViewById(R.id.current_number_linelayout);
		numberText.setOnClickListener(this);
		shockLayout = (RelativeLayout) v
				.findViewById(R.id.shock_voice_layout);
		TextView shockVoiceText = (TextView) v.findViewById(R.id.shock_voice);
		cleanLayout = (RelativeLayout) v
				.findViewById(R.id.current_clean_layout);
		cleanLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout) v.findViewById(R.id.about_layout);
		aboutLayout.setOnClickListener(this);
		RelativeLayout numberLayout = (RelativeLayout) v.findViewById(R.id.current_number_layout);

		shockLayout.setOnClickListener(this);
		orderLayout = (RelativeLayout) v.findViewById(R.id.order_layout);
		orderLayout.setOnClickListener(this);
		shockSwitch = (ToggleButton) v.findViewById(R.id.connect_shock_switch);
		shockSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				onShockToggle(on);
			}
		});
		volumeSwitch = (ToggleButton) v.findViewById(R.id.dialtel_volume_switch);
		volumeSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				onVolumeToggle(on);
			}
		});
		guideLayout = (RelativeLayout) v.findViewById(R.id.guide_layout);
		resetPasswordLayout = (RelativeLayout) v.findViewById(R.id.reset_password_layout);
		resetPasswordLayout.setOnClickListener(this);
		guideLayout.setOnClickListener(this);
		// The label is the current_version string followed by getVersionName(), which ends in "0"
		// when the version lookup fails.
		versionText.setText(getResources().getString(R.string.current_version)+getVersionName());
	}

	private void refresh() {

	}

	/**
	 * A null URI or the default-ringtone marker is replaced by
	 * Settings.System.DEFAULT_RINGTONE_URI, so after this call ringtoneUri is never null and the
	 * next picker opens on it.
	 */
	private void saveRingtone(Uri uri) {
		if (uri != null) {
			if (!RingtoneManager.isDefault(uri)) {
				ringtoneUri = uri.toString();
			} else {
				ringtoneUri = Settings.System.DEFAULT_RINGTONE_URI.toString();
			}
		} else {
			ringtoneUri = Settings.System.DEFAULT_RINGTONE_URI.toString();
		}
		if (ringtoneUri != null) {
			Log.i("选中的铃声", String.valueOf(uri));
		} else {
			Log.i(tag, "铃音为空或者未选铃音");
		}
	}

	/**
	 * Measures the visible window frame, converts both sides with dpToPx, subtracts 70 from the
	 * height, and passes the pair to Crop as the aspect ratio. The cropped output goes to a file
	 * named "cropped" in the cache directory.
	 */
	private void cropImage(Uri uri) {
		Rect rectgle = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		int width = rectgle.width();
		int height = rectgle.height();
		// Example: a 1080 x 1920 frame at density 3.0 gives 360 and 640 - 70 = 570, an aspect of
		// 360:570.
		int screenWidthDip = dpToPx(getActivity(), width);
		int screenHeightDip = dpToPx(getActivity(), height) - 70;
		Log.i(tag, "screenWidthDip：" + screenWidthDip + " screenHeightDip:"
				+ screenHeightDip);
		Crop crop = Crop.of(uri, Uri.fromFile(new File(getActivity()
				.getCacheDir(), "cropped")));
		crop.withAspect(screenWidthDip, screenHeightDip);
		crop.start(getActivity(), this);
	}

	private void onShockToggle(boolean on) {

	}

	private void onVolumeToggle(boolean on) {
	}

	private void onCropResult(int resultCode, Intent result) {
	}

	/**
	 * Divides by the display density and rounds half up. For example, 1080 at density 3.0 gives
	 * (int)(360 + 0.5) = 360, and 100 at density 1.5 gives (int)(66.67 + 0.5) = 67.
	 */
	public int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp / density + 0.5f);
	}
}
