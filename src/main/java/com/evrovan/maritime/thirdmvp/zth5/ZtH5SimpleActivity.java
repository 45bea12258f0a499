/*
 * Shows one of several web pages in a WebView. It picks the title and base URL from an int type in
 * the launch bundle and appends a token to the URL. The token comes from the presenter during
 * initialize. It can later be replaced by a result with code 101 or by a new intent carrying a
 * "token" extra. Each of these paths calls loadH5, which loads the page only when the token is
 * non-empty.
 */
package com.evrovan.maritime.thirdmvp.zth5;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

public class ZtH5SimpleActivity extends BaseSimpleActivity implements ZtH5Contract.View {
    /**
     * Typed reference to the presenter built in createPresenter, which initialize uses to read the
     * token.
     */
    private ZtH5Presenter mZtH5Presenter;
    private      WebView mWebView;
    /**
     * Values for the H5TYPE bundle int. setupAppBar maps 0 through 3 to a title and URL;
     * TYPE_BANNER has no branch there.
     */
    public static final int TYPE_NETQUERY = 0;  //流量查询
    public static final int TYPE_ORDER    = 1;  //业务订购
    public static final int TYPE_CONTROL  = 2;  //流量控制
    public static final int TYPE_CHANGEPASSWORD  = 3;  //修改上网密码
    public static final int TYPE_BANNER  = 4;

    public static final String H5TYPE    = "h5type";
    String title;
    String token = "";
    String h5url = "";
    /**
     * Stays 0, which is TYPE_NETQUERY, when the bundle is null or lacks H5TYPE, because
     * Bundle.getInt returns 0 for an absent key.
     */
    int    type  ;

    public static final String BANNER_URL    = "banner_url";
    public static final String BANNER_TITLE    = "banner_title";

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_invitefriend;
    }

    @Override
    protected BasePresenter createPresenter() {
        mZtH5Presenter = new ZtH5Presenter(this);
        return mZtH5Presenter;
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(ZtH5SimpleActivity.this,getResources().getColor(R.color.white));
        mWebView = (WebView) findViewById(R.id.myWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);  //支持js
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The client only logs URLs, page start and finish, and whether a cookie exists for the
        // URL; it changes no navigation.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String cookieStr = CookieManager.getInstance().getCookie(url);//得到该url下的cookie
                JLog.i(TAG, "shouldOverrideUrlLoading url:" + url);
                JLog.i(TAG, "shouldOverrideUrlLoading has cookie:" + !TextUtils.isEmpty(cookieStr));
                // Returning false lets this WebView load the URL itself instead of handing it to
                // another app.
                return false;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                JLog.i(TAG, "onPageStarted--url:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                JLog.i(TAG, "onPageFinished--url:" + url);
            }

        });

    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        Bundle bundle = getBundle();
        if (null != bundle) {
            type = bundle.getInt(H5TYPE);
        }
        Log.i(TAG, "H5TYPE:" + type);
        // For a type with no branch, such as TYPE_BANNER, title stays null and h5url stays "".
        if (type == TYPE_NETQUERY) {
            title = "流量查询";
            h5url = SharedPrefUtil.getSelectcallurl(this);
        } else if (type == TYPE_ORDER) {
            title = "业务订购";
            h5url = SharedPrefUtil.getOrderurl(this);
        } else if (type == TYPE_CONTROL) {
            title = "流量控制";
            h5url = SharedPrefUtil.getTpControlurl(this);
        }else if (type == TYPE_CHANGEPASSWORD) {
            title = "修改上网密码";
            h5url = SharedPrefUtil.getModifypwdurl(this);
        }

        mAppBarTitle.setText(title);
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initialize() {
        // Lets this screen appear over the lock screen and dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                             WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        super.initialize();
        //退出重登录或者重新授权后，需要重新加载
        token = mZtH5Presenter.getToken();
        JLog.i(TAG, "initialize token empty:" + TextUtils.isEmpty(token));
        // When getToken returned "", loadH5 only logs an error. The page then waits for a token
        // from onActivityResult or onNewIntent.
        loadH5();
    }

    private void loadH5() {
        if (!TextUtils.isEmpty(token)) {
            // The token is appended directly, so each configured URL must end where the token
            // belongs. For example, a base ending in "?token=" plus "abc" ends in "?token=abc".
            String finalUrl = h5url + token;
            // Only the base URL is logged, so the token itself is not written to the log.
            JLog.i(TAG, "loadH5 url: " + h5url);
            mWebView.loadUrl(finalUrl);
        }else{
            JLog.e(TAG, "loadH5: token is null!");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_icon) {
            if(TYPE_CHANGEPASSWORD == type){
                // -1 equals Activity.RESULT_OK. It is reported to the launching activity only for
                // the password-change type.
                setResult(-1);
            }
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 is handled, and its extras are expected to carry the new token
        // under "token".
        if (resultCode == 101) { //授权任务
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                token = bundle.getString("token");
                JLog.i(TAG, "onActivityResult token empty:" + TextUtils.isEmpty(token));
                loadH5();
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            // Any extras bundle replaces the token, even one without a "token" key. In that case
            // the token becomes null and loadH5 logs instead of loading.
            token = bundle.getString("token");
            JLog.i(TAG, "onNewIntent token empty:" + TextUtils.isEmpty(token));
            loadH5();
        }
    }
}
