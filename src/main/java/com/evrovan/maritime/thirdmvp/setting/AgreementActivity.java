/*
 * Shows one web page with a title, both read from the launching bundle under "title" and "url".
 * setupAppBar reads them and sets the title, and initialize loads the url if there is one. A
 * missing bundle or url leaves an empty title or a blank page.
 */
package com.evrovan.maritime.thirdmvp.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;

/**
 * 协议页面：用户协议、隐私声明等，标题取 "title"，网页地址取 "url"
 */
public class AgreementActivity extends BaseSimpleActivity {
    private WebView mWebView;
    private String title;
    private String url;

    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AgreementActivity.class);
        // Without a bundle the screen still opens, with no title and no page.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_agreement;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.myWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        //协议里的链接仍在本页面打开
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps it in this WebView instead of
                // handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        Bundle bundle = getBundle();
        if (bundle != null) {
            title = bundle.getString("title");
            url = bundle.getString("url");
        }
        mAppBarTitle.setText(title);
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initialize() {
        super.initialize();
        JLog.i(TAG, "title:" + title + " url:" + url);
        // An empty or missing url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon closes the screen.
        if (v.getId() == R.id.left_back_icon) {
            finish();
        }
    }
}
