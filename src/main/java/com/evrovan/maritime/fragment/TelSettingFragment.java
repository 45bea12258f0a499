/*
 * Shows the bundled help page in a WebView. It also handles the answer to permission request 123,
 * calling onStoragePermissionGranted when the permission is granted and showing a short toast
 * otherwise.
 */
package com.evrovan.maritime.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.evrovan.maritime.R;

public class TelSettingFragment extends Fragment {
	private View rootView;
	private WebView webView;
	private String tag = TelSettingFragment.class.getName();

	/**
	 * Loads help.html from the APK's assets folder; the inflated layout must contain myWebView.
	 */
	private void initWebView(View rootView){
		webView=    (WebView)rootView.findViewById(R.id.myWebView);
		webView.loadUrl("file:///android_asset/help.html");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_telsetting, container, false);
		initWebView(rootView);
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 123: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length >= 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				onStoragePermissionGranted();
				Log.d(tag, "点击允许权限");
			} else {
				Log.d(tag, "点击拒绝权限");
				Toast.makeText(getActivity(), "您已拒绝读取通讯录权限",
						Toast.LENGTH_SHORT).show();
			}
		}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void onStoragePermissionGranted() {
	}

}
