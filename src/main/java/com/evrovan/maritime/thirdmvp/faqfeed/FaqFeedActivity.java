/*
 * Shows an H5 page in a WebView whose address comes from the launch extras. It exposes a
 * JavaScript bridge named eb, through which the page can open other screens via ShortCut, start
 * WeChat or Moments shares, and choose whether the activity closes after a numbered navigation.
 * Links on the page's own host stay in the WebView, and other links go to external apps. Back
 * walks the WebView history first. The app bar's right text is visible only when the isShowKefu
 * extra is true, and it hands user details to QiyuUtil.
 */
package com.evrovan.maritime.thirdmvp.faqfeed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.maritime.ui.MCutPopupDialog;
import com.evrovan.maritime.ui.MInputOntBtnDialog;
import com.evrovan.maritime.uitl.SavePicByUrlUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.tools.QiyuUtil;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqFeedActivity extends MBaseActivity implements FaqFeedContact.View {
    private String TAG = FaqFeedActivity.class.getSimpleName();
    private FaqFeedPresenter faqFeedPresenter;
    private WebView WbSysDetail;
    private MInputOntBtnDialog mInputOntBtnDialog;
    private String wbUrl;
    /**
     * Defaults to true, so a numbered navigation closes this screen unless the page first calls
     * isFinish("1").
     */
    private boolean IsFinishfalg = true;
    /**
     * Kept false when the launch bundle is absent, and getBoolean also yields false when the
     * bundle lacks the key.
     */
    private Boolean isShowKefu = false;

    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FaqFeedActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }
    /**
     * setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK. That flag lets the screen
     * be started from a Context that is not an Activity.
     */
    public static void toThisNEWActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FaqFeedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_acitiviy_faqfeed;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        WbSysDetail = (WebView) findViewById(R.id.wb_sys_detail);
        WbSysDetail.getSettings().setJavaScriptEnabled(true);
        WbSysDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Registers this activity under the name eb, so the page's script can reach every
        // @JavascriptInterface method below.
        WbSysDetail.addJavascriptInterface(this, "eb");
        WbSysDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link with no host, such as tel:, gives null here and so always goes to an
                // external app. The comparison ignores case, so a link whose host differs from
                // wbUrl's host only by letter case stays inside the WebView.
                String host = Uri.parse(url).getHost();
                if (host != null && wbUrl != null && host.equalsIgnoreCase(Uri.parse(wbUrl).getHost())) {
                    // Returning false lets the WebView load the same-host page itself.
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    JLog.e(TAG, "no handler for url: " + url);
                }
                // The link is consumed even when no app could handle it, so the WebView never
                // tries to load it.
                return true;
            }
        });
        WbSysDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView webView = (WebView) v;
                WebView.HitTestResult result = webView.getHitTestResult();
                webView.getHitTestResult();
                // Only plain images and images inside links offer the save dialog; long presses on
                // anything else are ignored.
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // The long-press listener keeps url final so the dialog callback can still
                    // read it when the user confirms later.
                    final String url = result.getExtra();
                    MCutPopupDialog	CutPopupdialog=new MCutPopupDialog(FaqFeedActivity.this, new MCutPopupDialog.DialogCallback() {
                        @Override
                        public void onEvent() {
                            //保存图片
                            SavePicByUrlUtils.getBitmap(FaqFeedActivity.this,url);

                        }
                    });
                    CutPopupdialog.show();
                }
                // Returning false leaves the WebView's own long-press handling in place, even
                // after the dialog is shown.
                return false;
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initialize() {
        super.initialize();

        // The launch path reads the key url, while onNewIntent reads web_url.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            wbUrl = bundle.getString("url");
            isShowKefu=bundle.getBoolean("isShowKefu");
        }
        JLog.i(TAG, "wbUrl-->" + wbUrl + "isShowKefu:"+ isShowKefu);
        // The page loads before the app-bar check, so a missing right-text view skips only the
        // visibility update.
        loadH5();
        if (mAppBarRightText == null) {
            return;
        }
        if (isShowKefu) {
            mAppBarRightText.setVisibility(View.VISIBLE);
        } else {
            mAppBarRightText.setVisibility(View.GONE);
        }
    }


    private void loadH5() {
        String tmpUrl = wbUrl;
        // Null and empty URLs are both rejected, and in that case the WebView keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(tmpUrl)) {
            JLog.i(TAG, "loadH5 Url: " + wbUrl);
            WbSysDetail.loadUrl(tmpUrl);
        } else {
            JLog.e(TAG, "loadH5: token is null!");
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent whose bundle lacks web_url sets wbUrl to null, and loadH5 then only logs. An
        // intent with no extras keeps the previous wbUrl and reloads it.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            wbUrl = bundle.getString("web_url");
        }
        loadH5();
    }

    @Override
    protected BasePresenter createPresenter() {
        // The activity is passed as the presenter's Context and also kept in a field of its
        // concrete type.
        faqFeedPresenter = new FaqFeedPresenter(this);
        return faqFeedPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_icon:
                finish();
                break;
            case R.id.right_text:
                String number = SharedPrefUtil.getUserNumber(this);
                // Both a null and an empty stored number switch the user id to the IMEI. For
                // example, number 123 gives "123@" followed by the domain string. With no number,
                // the IMEI takes its place before the "@".
                if (number == null || number.equals("")) {
                    QiyuUtil.setQiyuUserInfo(this, SharedPrefUtil.getImei(this) + "@" + getResources().getString(R.string.COMPANY_DOMAIN),
                            SharedPrefUtil.getDeviceName(this), SharedPrefUtil.getAndroidVersion(this),
                            SharedPrefUtil.getAppVersion(this), SharedPrefUtil.getImei(this));
                    JLog.i(TAG, "没有号码imei跳转！");
                } else {
                    QiyuUtil.setQiyuUserInfo(this, number + "@" + getResources().getString(R.string.COMPANY_DOMAIN),
                            SharedPrefUtil.getDeviceName(this), SharedPrefUtil.getAndroidVersion(this),
                            SharedPrefUtil.getAppVersion(this), SharedPrefUtil.getImei(this));
                    JLog.i(TAG, "跳转！");
                }


                break;
        }
    }

    @Override
    public void refresh(String url) {
        // Empty or null URLs are ignored, so the current page stays.
        if (!TextUtils.isEmpty(url)) {
            WbSysDetail.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's page history and falls through to the default
        // handling only at the first page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && WbSysDetail.canGoBack()) {
            WbSysDetail.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * activity跳转
     */
    @JavascriptInterface
    public void goToActivity(final String string) {
        JLog.i(TAG, "JavascriptInterface goToActivity-->" + string);
        // Bridge methods run on a WebView thread rather than the main thread. The navigation and
        // finish() are therefore posted to the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                GoToActivity(string);
                // Unlike the numbered variant, this path always closes the screen and ignores the
                // isFinish flag.
                FaqFeedActivity.this.finish();
            }
        });

    }

    private void GoToActivity(String string) {
        Bundle bundle = null;
        ShortCut.goToActivity(string, this, bundle);

    }

    /**
     * activity跳转，带号码
     */
    @JavascriptInterface
    public void goToActivitybyNumber(final String flag, final String number) {
        JLog.i(TAG, "JavascriptInterface goToActivity-->" + flag + " number:" + number);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                GoToActivity(flag, number);
                // This calls the private no-argument isFinish, which closes the screen only while
                // IsFinishfalg is true.
                FaqFeedActivity.this.isFinish();
            }
        });

    }

    private void GoToActivity(String string, String number) {
        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        // Flag 1 becomes route 9 and flag 2 becomes route 20, while any other flag reaches
        // ShortCut unchanged. The number always travels in the bundle under the key number.
        if (string.equals("1")) {
            string = "9";
        } else if (string.equals("2")) {
            string = "20";
        }
        ShortCut.goToActivity(string, this, bundle);

    }

    /**
     * 微信分享
     */
    @JavascriptInterface
    public void startACWechatShare(String params) {
        if (params == null) {
            JLog.e(TAG, "params is invalid");
            return;
        }
        JLog.i(TAG, "params :" + params);
        try {
            // Malformed JSON throws here, gets its stack trace printed, and no share is shown.
            JSONObject jsonObject = new JSONObject(params);
            showACWECHATShare(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void gotoAppstore(String url) {
        if (url == null) {
            JLog.e(TAG, "params is invalid");
            return;
        }
        JLog.i(TAG, "params :" + url);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The page's URL is forwarded under the key url to ShortCut route 10. Unlike goToActivity,
        // this runs directly on the bridge thread.
        ShortCut.goToActivity("10", this, bundle);

    }

    /**
     * @param flag 0退出 1不退出
     */
    @JavascriptInterface
    public void isFinish(String flag) {
        if (flag == null) {
            JLog.e(TAG, "params is invalid");
            return;
        }
        // Only 0 and 1 change the flag; any other string leaves the previous value in place.
        if (flag.equals("0")) {
            IsFinishfalg = true;
        } else if (flag.equals("1")) {
            IsFinishfalg = false;
        }

    }

    private void isFinish() {
        if (IsFinishfalg) {
            finish();
        }

    }

    /**
     * 朋友圈分享
     */
    @JavascriptInterface
    public void startACWechatmomentShare(String params) {
        if (params == null) {
            JLog.e(TAG, "params is invalid");
            return;
        }
        JLog.i(TAG, "params :" + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            showACWECHATMOMENTSShare(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupAppBar() {

        super.setupAppBar();

        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
        mAppBarTitle.setText(getResources().getString(R.string.common_problems));
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
        mAppBarRightText.setText(getResources().getString(R.string.contact_kefu));

    }

    private void showACWECHATShare(JSONObject args) {
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.disableSSOWhenAuthorize();
        if (args == null) {
            JLog.e(TAG, "params is invalid");
        }
        JLog.i(TAG, "params is :" + args);
        // The fields are read in order with getString, which throws when a key is missing. For
        // example, JSON holding only title and text sets those two, skips imageurl and url, and
        // still shows the share.
        try {
            onekeyShare.setTitle(args.getString("title"));
            onekeyShare.setText(args.getString("text"));
            onekeyShare.setImageUrl(args.getString("imageurl"));
            Log.i(TAG, "Share_h5url" + args.getString("imageurl"));
            onekeyShare.setUrl(args.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback only logs the outcome; it does not change any activity state.
        onekeyShare.setCallback(new OneKeyShareCallback() {

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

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
        // Naming a single platform sends the share straight to WeChat.
        onekeyShare.setPlatform(Wechat.NAME);
        onekeyShare.show(this);
    }

    private void showACWECHATMOMENTSShare(JSONObject args) {
        if (args == null) {
            JLog.e(TAG, "params is invalid");
        }
        JLog.i(TAG, "params is :" + args);
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.disableSSOWhenAuthorize();
        // Here the callback is set before the fields, and the share shows only after both steps
        // have run.
        onekeyShare.setCallback(new OneKeyShareCallback() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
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
            onekeyShare.setTitle(args.getString("title"));
            onekeyShare.setText(args.getString("text"));
            onekeyShare.setImageUrl(args.getString("imageurl"));
            Log.i(TAG, "Share_h5url" + args.getString("imageurl"));
            onekeyShare.setUrl(args.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This share goes to WeChat Moments instead of a WeChat chat; the fields are read the same
        // way as in showACWECHATShare.
        onekeyShare.setPlatform(WechatMoments.NAME);
        onekeyShare.show(this);

    }

    /**
     * Adds nothing to PlatformActionListener. It only gives both anonymous share callbacks a local
     * type name.
     */
    interface OneKeyShareCallback extends PlatformActionListener {

    }
}
