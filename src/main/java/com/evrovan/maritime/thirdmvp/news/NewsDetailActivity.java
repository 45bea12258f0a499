/*
 * Shows one news item, received under AD_BEAN, as a web page with JavaScript enabled. initialize
 * reads the item from the Bundle before passing control to the base class. setupAppBar uses the
 * item's title, falling back to a fixed title when the item or its title is missing. initView
 * loads the item's H5 URL, and links clicked inside the page keep loading in the same WebView.
 */
package com.evrovan.maritime.thirdmvp.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentDetailRp;

/**
 * 广告详情展示页
 */
public class NewsDetailActivity extends BaseSimpleActivity{
    private WebView mWebView;
    public int newsid = -1;
    private AdvertismentDetailRp ad;//广告
    /**
     * NewsActivity puts the tapped item under this key before opening this screen.
     */
    public static final String AD_BEAN = "AD_BEAN";

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_js_activity_newsdetail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initialize() {
        //获得传过来的广告
        Bundle b = getBundle();
        // With no Bundle, ad stays null; the title then falls back and no page is loaded.
        if(b!=null) {
            ad = (AdvertismentDetailRp) b.getSerializable(AD_BEAN);
        }
        if(ad!=null){
            JLog.i(TAG,"AD_BEAN:"+ad.toString());
        }
        super.initialize();
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        if(ad==null||TextUtils.isEmpty(ad.getTitle())){
            mAppBarTitle.setText("咨询详情");
        }else {
            mAppBarTitle.setText(ad.getTitle());
        }
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        mWebView =(WebView)findViewById(R.id.myWebView);
        // 设置WebView属性，能够执行Javascript脚本
        mWebView.getSettings().setJavaScriptEnabled(true);

        // 链接在WebView内打开
        mWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL into the same view and returning true keeps navigation inside this
            // WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 设置要跳转的网址
                view.loadUrl(url);
                return true;
            }
        });



        loadH5();

    }

    private void loadH5(){
        // A null item or an empty URL leaves the WebView blank.
        if(ad!=null&&!TextUtils.isEmpty(ad.getH5url())){
            // 打开页面
            mWebView.loadUrl(ad.getH5url());
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.left_back_icon){
            finish();
        }
    }
}
