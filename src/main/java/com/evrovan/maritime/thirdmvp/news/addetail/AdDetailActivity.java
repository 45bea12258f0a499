/*
 * Shows a detail page for an item passed in the launch Bundle, which may be an Ad_list, a
 * Popupmsg_list or a LocationMessage. onCreate hands the Bundle to AdDetailPresenter, which calls
 * refreshData back with the item. If the item has a URL, the WebView is shown and loads it;
 * otherwise an Ad_list is shown in plain text views. The loaded page can call methods exposed
 * under the script name "eb" to open other screens, share to WeChat or go to the app store, and it
 * sets IsFinishfalg to decide whether this screen closes after a jump. Long-pressing an image
 * offers to save it, and links to another origin open in an external app.
 */
package com.evrovan.maritime.thirdmvp.news.addetail;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.LocationMessage;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.WebBaseActivity;
import com.evrovan.maritime.thirdmvp.news.NewsActivity;
import com.evrovan.maritime.thirdmvp.setting.wxdetail.WxDetailActivity;
import com.evrovan.maritime.ui.MCutPopupDialog;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.SavePicByUrlUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.bean.Ad_list;
import com.evrovan.wificallingmidlibrary.bean.Popupmsg_list;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDetailActivity extends WebBaseActivity implements AdDetailContact.View {
    private static String TAG = AdDetailActivity.class.getName();
    /**
     * Presenter stored by createPresenter; onCreate uses it right after super.onCreate, so it must
     * already be assigned by then.
     */
    private AdDetailPresenter mAdDetailPresenter;

    private TextView adTitleTv;
    private TextView adContentTv;
    private ImageView adImageIv;
    private LinearLayout noWebviewLl;
    private LinearLayout hasWebviewLl;
    private WebView mywebview;

    /**
     * Only the field that matches the item's runtime type is filled by refreshData; the other two
     * stay null.
     */
    private Ad_list data1;
    private Popupmsg_list data2;
    private LocationMessage locationMessage;

    private String[] texts = {"主界面", "短信列表界面",
            "系统消息列表界面", "用户账户界面",
            "我的卡包", "购买套餐界面", "邀请好友界面",
            "通话详单界面"};


    /**
     * Starts this screen with the given extras; with a null bundle no extras are attached, and
     * onCreate then has nothing to give the presenter, so no item is shown.
     */
    public static void toThisActivity(Context context, Bundle bundle) {

        Intent intent = new Intent(context, AdDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_acitivity_addetail;
    }

    @Override
    protected void initView() {

        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        adTitleTv = (TextView) findViewById(R.id.adde_title_tv);
        adContentTv = (TextView) findViewById(R.id.adde_content_tv);
        adImageIv = (ImageView) findViewById(R.id.adde_image_iv);
        noWebviewLl = (LinearLayout) findViewById(R.id.no_webview_ll);
        hasWebviewLl = (LinearLayout) findViewById(R.id.has_webview_ll);
        mywebview = (WebView) findViewById(R.id.adde_webview);

        adTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setData calls refreshData right away, which touches the views bound in initView, so
        // those must exist before this point.
        if (getBundle() != null) {
            mAdDetailPresenter.setData(getBundle());
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        mAdDetailPresenter = new AdDetailPresenter(this);
        return mAdDetailPresenter;
    }

    /**
     * Only the back icon is handled; every other clicked view is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.left_back_icon) {
            finish();
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            MProgressDialog.show(AdDetailActivity.this, null);
        } else {
            MProgressDialog.cancle();
        }
    }

    /**
     * Picks a layout by the item's runtime type; an object of any other type changes nothing. For
     * Popupmsg_list and LocationMessage with an empty URL no branch runs, so the layouts keep the
     * visibility they had before.
     */
    @Override
    public void refreshData(Object obj) {

        if (obj instanceof Ad_list) {
            data1 = (Ad_list) obj;
            String ad_url = data1.getAd_url();
            // isEmpty is true for both null and "", so either one falls through to the plain text
            // layout.
            if (!TextUtils.isEmpty(ad_url)) {
                //有url 地址，隐藏普通布局，加载Webview
                noWebviewLl.setVisibility(View.GONE);
                hasWebviewLl.setVisibility(View.VISIBLE);

                // The client is bound to this page's URL, so links on the same origin load here
                // and others leave the app.
                mywebview.setWebViewClient(sameOriginClient(ad_url));
                WebSettings webSettings = mywebview.getSettings();
                webSettings.setJavaScriptEnabled(true);
                // LOAD_NO_CACHE makes every load go to the network, so an updated page is always
                // fetched.
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                // Exposes every @JavascriptInterface method of this activity to page script as the
                // object "eb".
                mywebview.addJavascriptInterface(this, "eb");
                mywebview.loadUrl(data1.getAd_url());

                mywebview.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
                        String resultInfo = hitTestResult.toString();
                        Log.i(TAG, "refreshData hitTestResult:" + resultInfo);
                        ((WebView) view).getHitTestResult();
                        // IMAGE_TYPE is a plain image and SRC_IMAGE_ANCHOR_TYPE an image inside a
                        // link; for both, getExtra returns the image URL.
                        if (WebView.HitTestResult.IMAGE_TYPE == hitTestResult.getType() || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                            final String url = hitTestResult.getExtra();

                            Log.i(TAG, "url :" + url);

                            // The image URL goes to SavePicByUrlUtils.getBitmap2 only after the
                            // user confirms in the dialog.
                            new MCutPopupDialog(AdDetailActivity.this, new MCutPopupDialog.DialogCallback() {
                                @Override
                                public void onEvent() {
                                    SavePicByUrlUtils.getBitmap2(AdDetailActivity.this, url);
                                }
                            }).show();

                        }
                        // Returning false leaves the long press unconsumed, so the WebView still
                        // runs its own long-press handling.
                        return false;
                    }
                });
                JLog.i(TAG, "加载WebView");

            } else {
                //没有url地址，显示普通布局
                hasWebviewLl.setVisibility(View.GONE);
                noWebviewLl.setVisibility(View.VISIBLE);

                JLog.i(TAG, "加载普通布局");
                // Plain layout: the title and the details text fill the text views, and the image
                // view is made visible.
                adTitleTv.setText(data1.getAd_title());
                adContentTv.setText(data1.getAd_details());
                adImageIv.setVisibility(View.VISIBLE);

            }


        } else if (obj instanceof Popupmsg_list) {
            // Same WebView setup as the ad branch, driven by the popup's h5 URL.
            data2 = (Popupmsg_list) obj;
            String popupmsg_h5url = data2.getPopupmsg_h5url();
            if (!TextUtils.isEmpty(popupmsg_h5url)) {
                noWebviewLl.setVisibility(View.GONE);
                hasWebviewLl.setVisibility(View.VISIBLE);
                mywebview.setWebViewClient(sameOriginClient(popupmsg_h5url));
                WebSettings webSettings = mywebview.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                mywebview.addJavascriptInterface(this, "eb");
                mywebview.loadUrl(data2.getPopupmsg_h5url());

                mywebview.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
                        String resultInfo = hitTestResult.toString();
                        Log.i(TAG, "LocationMessage hitTestResult:" + resultInfo);
                        ((WebView) view).getHitTestResult();
                        if (WebView.HitTestResult.IMAGE_TYPE == hitTestResult.getType() || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                            final String url = hitTestResult.getExtra();
                            new MCutPopupDialog(AdDetailActivity.this, new MCutPopupDialog.DialogCallback() {
                                @Override
                                public void onEvent() {
                                    SavePicByUrlUtils.getBitmap2(AdDetailActivity.this, url);
                                }
                            }).show();

                        }
                        return false;
                    }
                });
                JLog.i(TAG, "加载WebView");
            }


        } else if (obj instanceof LocationMessage) {
            // Same WebView setup again, using the location message's URL.
            locationMessage = (LocationMessage) obj;
            String urlStr = locationMessage.getUrlStr();
            if (!TextUtils.isEmpty(urlStr)) {
                //有url 地址，隐藏普通布局，加载Webview
                noWebviewLl.setVisibility(View.GONE);
                hasWebviewLl.setVisibility(View.VISIBLE);

                mywebview.setWebViewClient(sameOriginClient(urlStr));
                WebSettings webSettings = mywebview.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                mywebview.addJavascriptInterface(this, "eb");
                mywebview.loadUrl(locationMessage.getUrlStr());

                mywebview.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
                        Log.i(TAG, "LocationMessage hitTestResult:" + hitTestResult);
                        if (WebView.HitTestResult.IMAGE_TYPE == hitTestResult.getType() || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            final String url = hitTestResult.getExtra();
                            new MCutPopupDialog(AdDetailActivity.this, new MCutPopupDialog.DialogCallback() {
                                @Override
                                public void onEvent() {
                                    SavePicByUrlUtils.getBitmap2(AdDetailActivity.this, url);
                                }
                            }).show();

                        }
                        return false;
                    }
                });
                JLog.i(TAG, "加载WebView-locationMessage--urlStr" + locationMessage.getUrlStr());

            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only when there is no page to go back to does
        // the key reach the default handling and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mywebview.canGoBack()) {
            mywebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到具体活动
     *
     * @param gotoid
     */
    @JavascriptInterface
    public void goToActivity(final String gotoid) {
        JLog.i(TAG, "JavascriptInterface goToActivity-->" + gotoid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoToActivity(gotoid);
                isFinish();
            }
        });

    }

    /**
     * 界面跳转方法
     *
     * @param gotoid
     */
    private void GoToActivity(String gotoid) {
        // Passes the page's id to ShortCut unchanged and with no extras.
        ShortCut.goToActivity(gotoid, AdDetailActivity.this, null);
    }

    /**
     * 跳转到具体活动
     *
     * @param gotoid
     * @param number 手机号
     */
    @JavascriptInterface
    public void goToActivitybyNumber(final String gotoid, final String number) {
        JLog.i(TAG, "JavascriptInterface goToActivity-->" + gotoid + " number:" + number);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoToActivity(gotoid, number);
                isFinish();
            }
        });
    }

    /**
     * 界面跳转方法 带号码
     *
     * @param gotoid
     */
    private void GoToActivity(String gotoid, String number) {
        Bundle bundle = new Bundle();
        // The number is handed to the target screen under the key "number".
        bundle.putString("number", number);
        // 网页传入的编号映射为对应的界面id
        if (gotoid.equals("1")) {
            gotoid = "9";
        } else if (gotoid.equals("2")) {
            gotoid = "20";
        }
        ShortCut.goToActivity(gotoid, AdDetailActivity.this, bundle);
    }


    /**
     * 微信聊天信息分享
     *
     * @param params
     */
    @JavascriptInterface
    public void startACWechatShare(String params) {

        if (params == null) {
            JLog.e(TAG, "params is invalid");
            return;
        } else {
            JLog.i(TAG, "params :" + params);
        }


        JSONObject j_params = null;

        try {
            j_params = new JSONObject(params);

            showACWECHATShare(j_params);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转到应用商店
     *
     * @param params
     */
    @JavascriptInterface
    public void gotoAppstore(String params) {
        if (params == null) {
            JLog.e(TAG, "params is invalid");
            return;
        } else {
            JLog.i(TAG, "params :" + params);
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", params);
        ShortCut.goToActivity("10", AdDetailActivity.this, bundle);
    }

    /**
     * 设置跳转后是否结束当前界面
     *
     * @param params
     */
    @JavascriptInterface
    public void isFinish(String params) {
        if (params == null) {
            JLog.e(TAG, "params is invalid ");
            return;
        }
        if (params.equals("0")) {
            //进行跳转，结束当前Activity
            JLog.e(TAG, " IsFinishfalg params is  true");
            IsFinishfalg = true;
        } else if (params.equals("1")) {
            JLog.e(TAG, " IsFinishfalg params is false");
            IsFinishfalg = false;
        }
    }

    /**
     * Starts as true, so a jump closes this screen unless the page has sent "1" first.
     */
    private boolean IsFinishfalg = true;

    /**
     * When the flag is set and a NewsActivity is tracked by AppManager, every tracked activity is
     * finished, and then this one is finished as well.
     */
    private void isFinish() {
        if (IsFinishfalg) {
            JLog.e(TAG, "结束当前界面");
            if (AppManager.isContain(NewsActivity.class)) {
                JLog.e(TAG, "AppManager方式结束掉NewsActivity");
                AppManager.finishAllActivity();
            }
            finish();
        }
    }

    /**
     * 微信朋友圈分享
     *
     * @param params
     */
    @JavascriptInterface
    public void startACWechatmomentShare(String params) {

        if (params == null) {
            JLog.e(TAG, "params is invalid");
            return;
        } else {
            JLog.i(TAG, "params :" + params);
        }
        JSONObject j_params = null;
        try {
            j_params = new JSONObject(params);

            showACWECHATMOMENTSShare(j_params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads title, text, imageurl and url in that order. A missing key throws at that point, so
     * the fields after it stay unset, but the dialog still shows. For example, JSON with no
     * "imageurl" sets only the title and the text.
     */
    private void showACWECHATShare(JSONObject params) {
        OnekeyShare oks = new OnekeyShare();

        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        if (params == null) {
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

        // The callbacks only log the outcome; success, error and cancel are not reported back to
        // the page.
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

        //指定分享平台，跳过平台选择页
        oks.setPlatform(Wechat.NAME);
        oks.show(this);
    }


    /**
     * Same as showACWECHATShare, but the callback is set before the fields, and the target is
     * WechatMoments.
     */
    private void showACWECHATMOMENTSShare(JSONObject params) {

        if (params == null) {
            JLog.e(TAG, "params is invalid");
        }
        JLog.i(TAG, "params is :" + params);

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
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
        try {
            oks.setTitle(params.getString("title"));
            oks.setText(params.getString("text"));
            oks.setImageUrl(params.getString("imageurl"));

            Log.i(TAG, "Share_h5url" + params.getString("imageurl"));
            oks.setUrl(params.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // 指定使用平台进行分享

        oks.setPlatform(WechatMoments.NAME);

        oks.show(this);
    }

    /**
     * Local alias for PlatformActionListener that adds no methods; both share dialogs declare
     * their anonymous callbacks with it.
     */
    interface OneKeyShareCallback extends PlatformActionListener {
    }

    /**************************** 权限相关 ********************/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            JLog.i(TAG, "获取位置权限回调");
            if (PermissionUtils.hasLocation(this)) {
                JLog.i(TAG, "允许获取位置");
                //设置允许获取位置
                SharedPrefUtil.setLocationPermissionState(true, this);
                //重新获取授权
                PermissionUtils.refreshAuth(UserInfoManager.readAccount(this), this, true);
            } else {
                SharedPrefUtil.setLocationPermissionState(false, this);
                JLog.i(TAG, "拒绝获取位置");
                if (PermissionUtils.shouldShowLocation(this)) {
                    Log.e(TAG, "位置权限返回的是true");
                } else {
                    Log.e(TAG, "位置权限返回的是false");
                    UserMsgLimitSp.gotoPermissionSetting(this, 1001);
                }
            }
        }
    }

    /***************** 添加权限跳转到 设置界面  resultCode *******/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (PermissionUtils.hasLocation(this)) {
                JLog.i(TAG, "允许获取位置");
                //设置允许获取位置
                SharedPrefUtil.setLocationPermissionState(true, this);
                //重新获取授权
                PermissionUtils.refreshAuth(UserInfoManager.readAccount(this), this, true);
            } else {
                SharedPrefUtil.setLocationPermissionState(false, this);
                JLog.i(TAG, "拒绝获取位置");
            }

        }
    }

    /** Keeps the ad's own site in the web view; a link to another site opens in the browser. */
    private WebViewClient sameOriginClient(String pageUrl) {
        // The page URL is parsed once and reused for every navigation check.
        final Uri page = Uri.parse(pageUrl);
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                // Returning false lets the WebView load the same-origin URL itself.
                if (WxDetailActivity.isSameOrigin(page, target)) {
                    return false;
                }
                // Other origins are passed to an ACTION_VIEW intent, and returning true stops the
                // WebView from loading them; if no app can handle the intent, the link is only
                // logged and goes nowhere.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException e) {
                    JLog.e(TAG, "no activity for " + url);
                }
                return true;
            }
        };
    }
}
