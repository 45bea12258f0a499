/*
 * Shows the invite-friends web page and lets it start WeChat friend or Moments sharing through a
 * JavaScript bridge named "eb". All share data comes from ShortCut.shareList, a static field
 * shared with other code; if it is null, initView fetches it with OtherProcess.getShareInfo,
 * stores it there, and then loads its share page. The bridge methods run on the UI thread and act
 * only when the WebView's current URL has the same scheme, host and port as the stored share page
 * URL. The app-bar share icon opens thirdWexinSharePopupDialog with the same data.
 */
package com.evrovan.maritime.thirdmvp.setting.invitefriend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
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
import com.evrovan.maritime.ui.thirdWexinSharePopupDialog;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.bean.ShareBean;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;
import com.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/***********
 * 邀请好友界面
 */
public class InviteFriActivity extends MBaseActivity{

    private WebView mWebView;
    /**
     * Replaced with a new dialog on each tap of the share icon.
     */
    private thirdWexinSharePopupDialog wexinSharePopupDialog;

    /**
     * 供外部调用的跳转至次界面方法的封装
     * @param context
     * @param bundle
     */
    public static void toThisActivity(Context context, Bundle bundle){
        Intent intent=new Intent(context,InviteFriActivity.class);
        if (bundle !=null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_invitefriend;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        mWebView=(WebView)findViewById(R.id.myWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);  //启用js脚本
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // "eb".
        mWebView.addJavascriptInterface(this,"eb");
        // Without share data no page is loaded until the operator's share data arrives. The bridge
        // methods do nothing till then, because isShareOrigin returns false.
        if (ShortCut.shareList!=null){
            mWebView.loadUrl(ShortCut.shareList.getShare_h5url());
        }else {
            JLog.i(TAG,"ShortCut.shareList==null" );
            OtherProcess.getShareInfo(this, UserInfoManager.readAccount(this), new MyJsonHttpResponseHandler() {
                @Override
                public void resultSuccess(JSONObject response) throws JSONException {
                    super.resultSuccess(response);
                    // Caches the parsed share_list in the static ShortCut.shareList, so later
                    // visits load the page without fetching again.
                    ShortCut.shareList = new Gson().fromJson(response.toString(), ShareBean.class).getShare_list();
                    mWebView.loadUrl(ShortCut.shareList.getShare_h5url());
                }
            });
        }
        //使当前webview处理跳转
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//使用当前的webview来处理跳转
                return true;
            }
        });
    }

    /***********
     * 邀请好友的h5 分享回调
     */
    @JavascriptInterface
    public void startWechatShare() {
        // Bridge calls arrive on a WebView background thread, and mWebView.getUrl must be called
        // on the UI thread, so the work is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isShareOrigin(mWebView.getUrl())) {
                    JLog.i(TAG, "startWechatShare ignored");
                    return;
                }
                showWECHATShare();

            }
        });
    }


    /***********
     * 邀请好友的h5 分享回调
     */
    @JavascriptInterface
    public void startWechatmomentShare() {
        // Same thread hand-off and origin check as startWechatShare, but it opens the Moments
        // share.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isShareOrigin(mWebView.getUrl())) {
                    JLog.i(TAG, "startWechatmomentShare ignored");
                    return;
                }
                showWECHATMOMENTSShare();

            }
        });
    }

    /**
     * Compares only scheme and host (case-insensitive) and the port exactly, ignoring path and
     * query. A stored URL with no port gives -1, so it does not match a current URL that states
     * port 443, even with the same scheme and host.
     */
    private boolean isShareOrigin(String url) {
        if (url == null || ShortCut.shareList == null || ShortCut.shareList.getShare_h5url() == null) {
            return false;
        }
        // Only the stored URL is trimmed; the WebView's URL is parsed as returned.
        Uri base = Uri.parse(ShortCut.shareList.getShare_h5url().trim());
        Uri current = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(current.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(current.getHost())
                && base.getPort() == current.getPort();
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText(getResources().getString(R.string.invitefri));
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
        // The right icon is the share button; its click opens the share dialog instead of going
        // through onClick.
        mAppBarRightIcon.setImageDrawable(getResources().getDrawable(R.drawable.third_wxdetail_share));
        mAppBarRightIcon.setVisibility(View.VISIBLE);
        mAppBarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    @Override
    protected void initialize() {
        // Lets this screen show over the lock screen and dismiss the keyguard; the flags are added
        // before the base initialization runs.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.initialize();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.left_back_icon){
            finish();
        }
    }

    /**
     * 分享给朋友，
     *
     */
    private void showWECHATShare() {
        // Reached only after isShareOrigin has confirmed that ShortCut.shareList is non-null.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize(); //关闭sso授权
        oks.setTitle(ShortCut.shareList.getShare_title());   //分享标题
        oks.setText(ShortCut.shareList.getShare_details());   //分享内容
        oks.setImageUrl(ShortCut.shareList.getShare_picurl());
        Log.i(TAG, "Share_apph5url" + ShortCut.shareList.getShare_apph5url());
        // The link shared is share_apph5url, which is a different field from the share_h5url
        // loaded into the WebView.
        oks.setUrl(ShortCut.shareList.getShare_apph5url());
        // The share callbacks only log the outcome; nothing on screen changes.
        oks.setCallback(new OneKeyShareCallback() {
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
        oks.setPlatform(Wechat.NAME);
        oks.show(this);
    }

    /**
     * 分享到朋友圈，
     *
     */
    private void showWECHATMOMENTSShare() {
        // Builds the same content as the friend share, with the platform set to WechatMoments.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize(); //关闭sso授权

        oks.setCallback(new OneKeyShareCallback() {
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

        oks.setTitle(ShortCut.shareList.getShare_title());   //分享标题
        oks.setText(ShortCut.shareList.getShare_details());   //分享内容
        oks.setImageUrl(ShortCut.shareList.getShare_picurl());
        oks.setUrl(ShortCut.shareList.getShare_apph5url());
        oks.setPlatform(WechatMoments.NAME);
        oks.show(this);

    }

    /**
     * Adds no methods to PlatformActionListener; it just gives the share callbacks a local type
     * name.
     */
    interface OneKeyShareCallback extends PlatformActionListener {

    }

    // 分享dialog
    private void showShareDialog(){
        // The share icon can be tapped before the share data has arrived, and the dialog needs
        // every share field.
        if (ShortCut.shareList == null) {
            JLog.i(TAG, "showShareDialog ignored");
            return;
        }
        wexinSharePopupDialog=new thirdWexinSharePopupDialog(this,
                ShortCut.shareList.getShare_title(),
                ShortCut.shareList.getShare_details(),
                ShortCut.shareList.getShare_apph5url(),
                ShortCut.shareList.getShare_picurl());
        wexinSharePopupDialog.show();
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }
}
