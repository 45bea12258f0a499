/*
 * Shows one WeChat article in a WebView, with an optional QR-code image, and gives page script a
 * bridge named "eb". Through it the page can open app screens, share to WeChat, open a store page
 * and decide whether this screen closes afterwards. The WxArticle comes from the launch bundle:
 * onCreate passes it to WxDetailPresenter, which calls refreshData, which stores show_qrcode and
 * calls loadWebView. Links outside the article's scheme, host and port leave the WebView for an
 * external app. Long presses on images offer to save them, and location-permission results for
 * request code 1001 are stored in shared preferences.
 */
package com.evrovan.maritime.thirdmvp.setting.wxdetail;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.ThirdWebBaseActivity;
import com.evrovan.maritime.thirdmvp.news.NewsActivity;
import com.evrovan.maritime.ui.MCutPopupDialog;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.SavePicByUrlUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.bean.WxArticle;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信广播文章的详情页
 */
public class WxDetailActivity extends ThirdWebBaseActivity implements WxDetailContact.View {
    private static String TAG = WxDetailActivity.class.getName();
    private ImageView adImageIv;
    private RelativeLayout hasWebviewLl;
    /**
     * The current article's show_qrcode value; only "1" makes the QR image visible, and it is
     * checked after every finished page.
     */
    private String isqrcode;
    private WebView mywebview;
    private WxDetailPresenter mWxDetailPresenter;
    /**
     * Decides whether isFinish() closes this screen after a bridge navigation; it starts true and
     * only the page changes it, through isFinish(String).
     */
    private boolean IsFinishfalg  = true;


    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_acitivity_wxdetail;
    }

    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WxDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this,getResources().getColor(R.color.white));
        adImageIv = (ImageView) findViewById(R.id.wxdetail_pic_iv);//二维码大图
        hasWebviewLl = (RelativeLayout)findViewById(R.id.wxdetail_webview_ll);
        mywebview = (WebView)findViewById(R.id.wxdetail_webview);
        // 长按保存图片
        adImageIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Once the user confirms in the popup, saves whatever bitmap the ImageView shows
                // at that moment.
                new com.evrovan.maritime.ui.MCutPopupDialog(WxDetailActivity.this, new com.evrovan.maritime.ui.MCutPopupDialog.DialogCallback() {
                    @Override
                    public void onEvent() {
                        SavePicByUrlUtils.savePic2Phone(WxDetailActivity.this, ((BitmapDrawable) adImageIv.getDrawable()).getBitmap());
                    }
                }).show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands getBundle()'s result to the presenter, which calls refreshData at once, so the
        // page starts loading inside onCreate; mWxDetailPresenter must already be set by
        // createPresenter.
        mWxDetailPresenter.setData(getBundle());
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        // The left icon is reused as a close button, and a click on it reaches onClick, which
        // finishes the activity.
        mAppbarLeftBackIcon.setImageDrawable(getResources().getDrawable(R.drawable.third_wxdetail_close));
        mAppBarRightIcon.setImageDrawable(getResources().getDrawable(R.drawable.third_wxdetail_share));
        mAppBarTitle.setText("");
    }

    @Override
    protected BasePresenter createPresenter() {
        mWxDetailPresenter = new WxDetailPresenter(this);
        return mWxDetailPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_icon:
                // Closes this screen directly with finish(), not through AppManager.
                finish();
                break;
        }
    }

    @Override
    public void showLoading(boolean dis) {
        if (dis)
            MProgressDialog.show(this, null);
        else
            MProgressDialog.cancle();
    }

    @Override
    public void refreshData(Object data) {
        // Data that is not a WxArticle is ignored, and the WebView stays empty.
        if (data instanceof WxArticle) {
            WxArticle wxArticle = (WxArticle) data;
            isqrcode = wxArticle.getShow_qrcode();
            loadWebView(wxArticle);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; only when there is no earlier page does
        // the default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mywebview.canGoBack()) {
            mywebview.goBack();//网页退回
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page script calls this as eb.goToActivity. JavaScript-interface methods run on a WebView
     * background thread, so the navigation and the finish are posted to the UI thread.
     */
    @JavascriptInterface
    public void goToActivity(String gotoid) {
        JLog.i(TAG, "JavascriptInterface goToActivity-->" + gotoid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoToActivity(gotoid);
                // After the target screen opens, this screen closes unless the page has set the
                // flag to false.
                isFinish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(WxArticle wxArticle) {
        // The article's own URL sets the origin that every later navigation is compared against.
        final Uri articleUri = Uri.parse(wxArticle.getUrl());
        mywebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                // Same-origin links stay in the WebView, since false lets it load them. Any other
                // link goes to the system as ACTION_VIEW, and true stops the WebView from
                // following it, even when no app can open the link.
                if (isSameOrigin(articleUri, target)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "no activity for " + url);
                }
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i(TAG,"onPageStarted");
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i(TAG,"onPageFinished");
                Log.i(TAG,"isqrcode "+isqrcode);
                // Checked on every finished page, including pages reached inside the WebView, so
                // the QR image follows the article's flag and not the current page.
                if(isqrcode.equals("1")) {
                    adImageIv.setVisibility(View.VISIBLE);
                } else {
                    adImageIv.setVisibility(View.GONE);
                }
            }
        });
        WebSettings webSettings = mywebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes this activity's @JavascriptInterface methods to page script under the name "eb";
        // this is registered before loadUrl so the first page can use them.
        mywebview.addJavascriptInterface(WxDetailActivity.this, "eb");
        mywebview.loadUrl(wxArticle.getUrl());
        mywebview.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                WebView contentView = ((WebView) v);
                WebView.HitTestResult hr = contentView.getHitTestResult();
                Log.i(TAG, "wxdetail hitTestResult:" + hr);
                contentView.getHitTestResult();
                // Only hit-test types 5 and 8 open the save popup; on confirm,
                // SavePicByUrlUtils.getBitmap receives the URL taken from getExtra.
                if (5 == hr.getType() || hr.getType() == 8) {
                    final String url = hr.getExtra();
                    new MCutPopupDialog(WxDetailActivity.this, new MCutPopupDialog.DialogCallback() {
                        @Override
                        public void onEvent() {
                            SavePicByUrlUtils.getBitmap(WxDetailActivity.this,url);
                        }
                    }).show();
                }
                // Returning false lets the WebView's own long-press handling run as well.
                return false;
            }
        });
        JLog.i(TAG, "加载WebView");
    }

    private void GoToActivity(String gotoid) {
        // The page's id goes to ShortCut unchanged and with no extras.
        ShortCut.goToActivity(gotoid,WxDetailActivity.this,null);
    }

    public static boolean isSameOrigin(Uri a, Uri b) {
        return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }

    @JavascriptInterface
    public void goToActivitybyNumber(String gotoid,String number) {
        JLog.i(TAG, "JavascriptInterface goToActivity-->" + gotoid +" number:"+number);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoToActivity(gotoid,number);
                isFinish();
            }
        });
    }

    private void GoToActivity(String type, String number) {
        Bundle bundle = new Bundle();
        bundle.putString("number", number);

        // Ids "1" and "2" become ShortCut ids "9" and "20", and any other id passes through
        // unchanged. For example, "1" with number "123" opens id "9" with the extra number=123.
        if (type.equals("1")) {
            type = "9";
        } else if (type.equals("2")) {
            type = "20";
        }

        ShortCut.goToActivity(type, WxDetailActivity.this, bundle);
    }

    @JavascriptInterface
    public void startACWechatShare(String params) {
        if (null == params)
            JLog.e(TAG, "params is invalid");
        else {
            JLog.i(TAG, "params :" + params);
            try {
                JSONObject paramsJosnOjbect = new JSONObject(params);
                showACWECHATShare(paramsJosnOjbect);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void gotoAppstore(String params) {
        if (null == params)
            JLog.e(TAG, "params is invalid");
        else {
            JLog.i(TAG, "params :" + params);
            Bundle url = new Bundle();
            url.putString("url", params);
            ShortCut.goToActivity("10", WxDetailActivity.this, url);
        }
    }

    @JavascriptInterface
    public void isFinish(String params) {
        if (null == params) {
            JLog.e(TAG, "params is invalid ");
        } else if ("0".equals(params)) {// true
            JLog.e(TAG, " IsFinishfalg params is  true");
            IsFinishfalg = true;
        } else if ("1".equals(params)) {// false
            JLog.e(TAG, " IsFinishfalg params is false");
            IsFinishfalg = false;
        }
    }

    /**
     * When the flag is set and a NewsActivity is in AppManager's list, every tracked activity is
     * finished; this screen then finishes in either case.
     */
    private  void isFinish(){
        // 这里还需要结束掉指定activity
        if (IsFinishfalg) {
            JLog.e(TAG, "结束当前界面");
            if(AppManager.isContain(NewsActivity.class)){
                JLog.e(TAG, "AppManager方式结束掉NewsActivity");
                AppManager.finishAllActivity();
            }
            finish();
            return;
        }

    }


    @JavascriptInterface
    public void startACWechatmomentShare(String params) {
        if (null == params)
            JLog.e(TAG, "params is invalid");
        else {
            JLog.i(TAG, "params :" + params);
            try {
                JSONObject paramsJosnOjbect = new JSONObject(params);
                showACWECHATMOMENTSShare(paramsJosnOjbect);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fields are read in the order title, text, imageurl, url, and getString throws on the first
     * missing key. For example, JSON holding only title sets the title and leaves the rest unset,
     * yet the share panel still opens.
     */
    private void showACWECHATShare(JSONObject params) {

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        if (null == params) {
            JLog.e(TAG, "params is invalid");
        }
        JLog.i(TAG, "params is :" + params);
        try {
            oks.setTitle(params.getString("title"));
            oks.setText(params.getString("text"));
            oks.setImageUrl(params.getString("imageurl"));
            Log.i(TAG, "Share_h5url" + params.getString("imageurl"));
            oks.setUrl(params.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callbacks only log the outcome; the page is never told whether the share succeeded.
        oks.setCallback(new OneKeyShareCallback() {

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                JLog.d(TAG, "start_wechat_onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                JLog.d(TAG, "start_wechat_onError");

            }

            @Override
            public void onCancel(Platform platform, int i) {
                JLog.d(TAG, "start_wechat_onCancel");

            }

        });
        // Sends the share straight to the Wechat platform.
        oks.setPlatform(Wechat.NAME);
        oks.show(this);

    }

    /**
     * Same steps as showACWECHATShare, but the target is WechatMoments; here the callback is set
     * before the fields, which has no effect because the panel opens only at show.
     */
    private void showACWECHATMOMENTSShare(JSONObject params) {
        if (null == params) {
            JLog.e(TAG, "params is invalid");
        }
        JLog.i(TAG, "params is :" + params);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setCallback(new OneKeyShareCallback() {

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                JLog.d(TAG, "wechat_onComplete");

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                JLog.d(TAG, "wechat_onError");

            }

            @Override
            public void onCancel(Platform platform, int i) {
                JLog.d(TAG, "wechat_onCancel");

            }

        });
        try {
            oks.setTitle(params.getString("title"));
            oks.setText(params.getString("text"));
            oks.setImageUrl(params.getString("imageurl"));
            Log.i(TAG, "Share_h5url" + params.getString("imageurl"));
            oks.setUrl(params.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        oks.setPlatform(WechatMoments.NAME);
        oks.show(this);
    }


    /**
     * Lets both share methods pass an anonymous PlatformActionListener under a local name.
     */
    interface OneKeyShareCallback extends PlatformActionListener {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is also the request code given to gotoPermissionSetting, so the return from the
        // settings screen arrives in onActivityResult below.
        if (requestCode == 1001) {
            // 这里是申请定位权限回调
            JLog.i(TAG, "获取位置权限回调");
            // When granted, the state is stored and authorization is refreshed for the stored
            // account with the flag true.
            if (PermissionUtils.hasLocation(this)) {
                JLog.i(TAG, "允许获取位置");
                SharedPrefUtil.setLocationPermissionState(true, this);
                PermissionUtils.refreshAuth(UserInfoManager.readAccount(this), this, true);
            } else {
                SharedPrefUtil.setLocationPermissionState(false, this);
                JLog.i(TAG, "拒绝获取位置");
                // When the system will no longer show the prompt (false), the user is sent to the
                // app's settings screen; when it would still show it, only a log line is written.
                boolean result = PermissionUtils.shouldShowLocation(this);
                if (result) {
                    Log.e(TAG, "位置权限返回的是true");
                } else {
                    Log.e(TAG, "位置权限返回的是false");
                    UserMsgLimitSp.gotoPermissionSetting(this, 1001);
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the permission again after the settings screen, because the result code does not
        // say whether it was granted.
        if (requestCode == 1001) {
            if (PermissionUtils.hasLocation(this)) {
                JLog.i(TAG, "允许获取位置");
                SharedPrefUtil.setLocationPermissionState(true, this);
                PermissionUtils.refreshAuth(UserInfoManager.readAccount(this), this, true);
            } else {
                SharedPrefUtil.setLocationPermissionState(false, this);
                JLog.i(TAG, "拒绝获取位置");
            }
        }

    }
}
