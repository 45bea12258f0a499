/*
 * Shows video content by opening a fixed address in a WebView under a fixed title. initView passes
 * the address through Api.serverAddress before loading it and keeps link clicks inside the
 * WebView. onDestroy detaches and destroys the WebView and clears the reference.
 */
package com.evrovan.maritime.thirdmvp.h5;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.wificallingmidlibrary.netbyokhttp.Api;

public class VideoActivity extends MBaseActivity {

    /**
     * Fixed values; url is not loaded as is but first given to Api.serverAddress in initView.
     */
    String url = "http://video.example";
    String title = "视频";
    private WebView mWebView;


    //初始化View
    @Override
    protected void initView() {
        // Unlike H5Activity, JavaScript is left disabled, the WebView default.
        mWebView = (WebView) findViewById(R.id.video_wb);

        //如果没有这个方法则在点击链接后会立即到手机浏览器中打开
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //点击html跳转界面上的链接仍然在WebView内显示
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.loadUrl(Api.serverAddress(url));
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();

        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
        mAppBarTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.left_back_icon){ //直接销毁
            Log.d(TAG, "left_back_icon onClick: ");
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy before initView set the field. The WebView is removed
        // from its parent before destroy(), and the field is cleared so this activity no longer
        // holds it.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null, so no presenter is created for this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_video;
    }

}
