/*
 * Shows the detail screen for one item that AdDetailPresenterImpl takes from the launch bundle and
 * hands back through showData. The item can be an Ad_list, a Popupmsg_list or a WebPageInfo. When
 * the item carries a URL, the screen switches to the WebView layout, turns on JavaScript, disables
 * caching, registers the "eb" bridge and loads the page. Long-pressing an image in the page offers
 * to save it. An Ad_list without a URL falls back to a plain title and details layout. The back
 * key first steps back through the WebView history and only then leaves the screen.
 */
package com.evrovan.maritime.mvp.side.news.addetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.model.WebPageInfo;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.ui.MCutPopupDialog;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.ImageSaveUtil;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.wificallingmidlibrary.bean.Ad_list;
import com.evrovan.wificallingmidlibrary.bean.Popupmsg_list;

public class AdDetailActivity extends MBaseActivity implements AdDetailView {
    private TextView titleText;
    private TextView contentText;
    private ImageView adImage;
    private LinearLayout noWebviewLayout;
    private LinearLayout hasWebviewLayout;
    private WebView webView;
    /**
     * Only the field that matches the runtime type passed to showData is assigned; the other two
     * stay null.
     */
    private Ad_list adList;
    private Popupmsg_list popupList;
    private WebPageInfo messageInfo;

    private AdDetailPresenterImpl presenter;

    /**
     * The bundle should carry the item under the "data" key, because that is the key
     * AdDetailPresenterImpl.loadData reads. A null bundle launches the screen with no extras.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AdDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        //设置顶部状态栏和布局
        TitleBarUtil.setStatusBar(this, R.drawable.gradation_title);
        titleText = (TextView) findViewById(R.id.adde_title_tv);
        contentText = (TextView) findViewById(R.id.adde_content_tv);
        adImage = (ImageView) findViewById(R.id.adde_image_iv);
        noWebviewLayout = (LinearLayout) findViewById(R.id.no_webview_ll);
        hasWebviewLayout = (LinearLayout) findViewById(R.id.has_webview_ll);
        webView = (WebView) findViewById(R.id.adde_webview);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The back icon is wired to onClick, and that finish is the only way this screen closes
        // itself.
        backIcon.setVisibility(View.VISIBLE);
        titleBarText.setText(getResources().getString(R.string.ad_detail_title));
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            MProgressDialog.show(this, null);
        } else {
            MProgressDialog.cancle();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_icon:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter is assigned only in createPresenter, so this call depends on super.onCreate
        // having already created the presenter. The views must also be bound by then, because
        // loadData calls showData synchronously.
        presenter.loadData(getBundle());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key while the WebView has history keeps the user on this screen. Only
        // when there is nothing to go back to does default handling finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new AdDetailPresenterImpl(this);
        return presenter;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void showData(Object data) {
        // Dispatches on the runtime type of the item. An Ad_list with a URL is shown in the
        // WebView, and one without a URL gets the plain layout. A Popupmsg_list or WebPageInfo
        // whose URL is empty changes nothing, so both layouts keep their XML visibility.
        if(data instanceof Ad_list){
            adList = (Ad_list) data;
            if (!TextUtils.isEmpty(adList.getAd_url())) {
                noWebviewLayout.setVisibility(View.GONE);
                hasWebviewLayout.setVisibility(View.VISIBLE);
                //Webview 加载url
                webView.setWebViewClient(new WebViewClient());     //使加载的网页直接显示在webView上，用这个也可以                                                                                                                                                                                             直接接着使用下面的方法
                webView.getSettings().setJavaScriptEnabled(true);
                // LOAD_NO_CACHE makes every load go to the network instead of reusing cached
                // responses.
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // An interface added through addJavascriptInterface only becomes visible on the
                // next page load, so the bridge must be added before loadUrl.
                addBridge();
                webView.loadUrl(adList.getAd_url());
                // webview长按保存图片
                webView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {

                        final WebView webView = (WebView) v;

                        HitTestResult result = webView.getHitTestResult();
                        webView.getHitTestResult();
                        // Only plain images and images wrapped in links open the save dialog;
                        // long-presses on any other content fall through.
                        if (HitTestResult.IMAGE_TYPE == result.getType() || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            // For these two hit types, getExtra returns the image's source URL,
                            // which the callback later passes to ImageSaveUtil.
                            final String extra = result.getExtra();

                            MCutPopupDialog cutPopupDialog = new MCutPopupDialog(AdDetailActivity.this, new MCutPopupDialog.DialogCallback() {
                                @Override
                                public void onEvent() {
                                    //保存
                                    ImageSaveUtil.saveImage(AdDetailActivity.this, extra);
                                }
                            });
                            cutPopupDialog.show();
                        }
                        // Returning false leaves the long-press unconsumed, so the WebView's own
                        // long-press handling still runs after the dialog is shown.
                        return false;
                    }
                });
                JLog.i(logTag, "加载WebView");
            } else {
                // This branch only sets visibility and text, and it makes adImage visible without
                // loading any picture into it.
                hasWebviewLayout.setVisibility(View.GONE);
                noWebviewLayout.setVisibility(View.VISIBLE);
                JLog.i(logTag, "加载普通布局");
                titleText.setText(adList.getAd_title());
                contentText.setText(adList.getAd_details());
                adImage.setVisibility(View.VISIBLE);
            }
        }else if(data instanceof Popupmsg_list){
            popupList = (Popupmsg_list) data;
            // The Popupmsg_list branch has no fallback layout, so a popup without an H5 URL shows
            // nothing.
            if (!TextUtils.isEmpty(popupList.getPopupmsg_h5url())) {
                noWebviewLayout.setVisibility(View.GONE);
                hasWebviewLayout.setVisibility(View.VISIBLE);
                //Webview 加载url
                webView.setWebViewClient(new WebViewClient());     //使加载的网页直接显示在webView上，用这个也可以                                                                                                                                                                                             直接接着使用下面的方法
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                addBridge();
                webView.loadUrl(popupList.getPopupmsg_h5url());
                // webview长按保存图片
                webView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {

                        final WebView webView = (WebView) v;

                        HitTestResult result = webView.getHitTestResult();
                        webView.getHitTestResult();
                        if (HitTestResult.IMAGE_TYPE == result.getType() || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            final String extra = result.getExtra();

                            MCutPopupDialog cutPopupDialog = new MCutPopupDialog(AdDetailActivity.this, new MCutPopupDialog.DialogCallback() {
                                @Override
                                public void onEvent() {
                                    //保存
                                    ImageSaveUtil.saveImage(AdDetailActivity.this, extra);
                                }
                            });
                            cutPopupDialog.show();
                        }
                        return false;
                    }
                });
                JLog.i(logTag, "加载WebView");
            }
        }else if(data instanceof WebPageInfo){
            messageInfo= (WebPageInfo) data;
            if (!TextUtils.isEmpty(messageInfo.getUrlStr())) {
                // Only the WebPageInfo branch replaces the title bar text, overriding the
                // ad_detail_title set in initTitle.
                titleBarText.setText(messageInfo.getTitle());
                noWebviewLayout.setVisibility(View.GONE);
                hasWebviewLayout.setVisibility(View.VISIBLE);
                //Webview 加载url
                webView.setWebViewClient(new WebViewClient());     //使加载的网页直接显示在webView上，用这个也可以                                                                                                                                                                                             直接接着使用下面的方法
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                addBridge();
                webView.loadUrl(messageInfo.getUrlStr());
                // webview长按保存图片
                webView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {

                        final WebView webView = (WebView) v;

                        HitTestResult result = webView.getHitTestResult();
                        if (HitTestResult.IMAGE_TYPE == result.getType() || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            final String extra = result.getExtra();

                            MCutPopupDialog cutPopupDialog = new MCutPopupDialog(AdDetailActivity.this, new MCutPopupDialog.DialogCallback() {
                                @Override
                                public void onEvent() {
                                    //保存
                                    ImageSaveUtil.saveImage(AdDetailActivity.this, extra);                                }
                            });
                            cutPopupDialog.show();
                        }
                        return false;
                    }
                });
                JLog.i(logTag, "加载WebView-locationMessage--urlStr" + messageInfo.getUrlStr());
            }
        }
    }

    /**
     * Exposes this activity to page scripts under the name "eb". Below API 17 nothing is
     * registered, so pages there see no eb object.
     */
    private void addBridge() {
        // Before API 17 every public method of the bridge object is reachable from page scripts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(AdDetailActivity.this, "eb");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_acitivity_addetail;
    }
}
