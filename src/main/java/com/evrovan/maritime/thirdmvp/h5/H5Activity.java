/*
 * Shows a web page in a WebView, taking its title and URL from the bundle that opened the
 * activity. initView enables JavaScript and keeps link navigation inside the WebView. setupAppBar
 * reads the bundle into title and h5url and shows the back icon. initialize lets the page show
 * over the lock screen and then loads h5url.
 */
package com.evrovan.maritime.thirdmvp.h5;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.uitl.StatusBarUtil;

public class H5Activity extends BaseSimpleActivity {
    /**
     * Bundle keys read in setupAppBar; callers put the page type, URL and title under them.
     */
    public static final String H5TYPE = "h5type";
    public static final String BANNER_URL = "banner_url";
    public static final String BANNER_TITLE = "banner_title";
    int type ;
    String title;
    String token = "";
    String h5url = "";
    private WebView mWebView;

    //初始化View
    @Override
    protected void initView(){
        StatusBarUtil.setStatusBarDrawableColor(this,getResources().getColor(R.color.white));
        mWebView = (WebView) findViewById(R.id.myWebView);
        //设置支持JavaScript
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //点击html跳转界面上的链接仍然在WebView内显示
                //如果没有这个方法则在点击链接后会立即到手机浏览器中打开
                view.loadUrl(url);
                // Returning true tells the WebView that the loadUrl call above has already handled
                // the navigation.
                return true;
            }
        });
    }

    //初始化Appbar 根据传入参数给上方title赋值
    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        //获取标题和链接
        Bundle b = getBundle();
        if (b != null) {
            // type defaults to 0 when the key is missing and is only logged.
            type = b.getInt(H5TYPE);
        }
        Log.i(TAG, "H5TYPE:" + type);

        if (b != null) {
            title = b.getString(BANNER_TITLE,"");
            h5url = b.getString(BANNER_URL,"");//超链接
            Log.i(TAG, "banner param title: "+title+ "\nh5url: "+h5url);
        }
        // With no bundle, title is still null here and h5url stays empty.
        mAppBarTitle.setText(title);
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initialize() {
        //锁屏时也可显示并解除键盘锁
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        );
        // The window flags are added before super.initialize. loadH5 then needs mWebView from
        // initView and h5url from setupAppBar to be set already.
        super.initialize();
        //加载h5url
        loadH5();
    }

    private void loadH5(){
        mWebView.loadUrl(h5url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_icon){
            finish(); //直接销毁
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null, so this screen runs without a presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_h5;
    }
}
