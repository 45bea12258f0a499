/*
 * Shows the FAQ as a web page whose address comes from the app config. Link navigation stays
 * inside one WebView, so its history can serve the activity's back key. CallCenterActivity calls
 * canGoBack and goBack, which need initView to have set webView first. A long press on an image
 * opens a popup whose action saves that image by its URL.
 */
package com.evrovan.maritime.mvp.side.CallCenter.FAQ;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.ui.MCutPopupDialog;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.SavePicByUrlUtils;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;

/**
 * 常见问题
 */

public class FAQFragment extends BaseFragment implements FAQView {

    private static String TAG = FAQFragment.class.getName();
    private FAQPresenterImpl presenter;
    private WebView webView;

    public FAQFragment() {
        String[] FAQUrl = new String[]{"主界面", "短信列表界面", "系统消息列表界面", "用户账户界面", "我的卡包", "购买套餐界面", "邀请好友界面", "通话详单界面"};
    }

    @Override
    protected void initView(View rootview, Bundle savedInstanceState) {

         webView = (WebView) rootview.findViewById(R.id.myWebView);
         webView.setWebViewClient(new WebViewClient());
      webView.getSettings().setJavaScriptEnabled(true);
        // Without a loaded config no page is requested; a toast reports it and the view stays
        // blank.
        if (ContactUtils.loadAppConfig((Context) getActivity())!=null){
            webView.loadUrl(ContactUtils.loadAppConfig((Context) getActivity()).getFaqurl());
        }else {
            ToastUtils.showToast(getContext(),"获取地址失败！");
        }

        // This client replaces the plain one set above. Loading each link in the same view and
        // returning true keeps navigation out of other apps and builds the history that canGoBack
        // reads.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView target = (WebView) v;
                WebView.HitTestResult result = target.getHitTestResult();
                target.getHitTestResult();

                int type = result.getType();


                // Only image hits act. For these types getExtra gives the image URL, which the
                // dialog callback hands to SavePicByUrlUtils.
                if(type==WebView.HitTestResult.IMAGE_TYPE||type==WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){

                    final String extra = result.getExtra();

                    MCutPopupDialog mCutPopupDialog = new MCutPopupDialog(getActivity(), new MCutPopupDialog.DialogCallback() {
                        @Override
                        public void onEvent() {
                            SavePicByUrlUtils.getBitmap(getActivity(),extra);
                        }
                    });
                    mCutPopupDialog.show();

                }


                // Returning false leaves the long press unconsumed, so the default handling still
                // runs.
                return false;
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new FAQPresenterImpl(getContext());
        return presenter;
    }

    /**
     * Both this and canGoBack need initView to have run, since webView is null before that.
     */
    public void goBack(){
        webView.goBack();
    }

    public boolean canGoBack(){
        return webView.canGoBack();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.mvp_fragment_faq;
    }

    /**
     * Called by FAQPresenterImpl.start. True shows the shared progress dialog and false cancels
     * it.
     */
    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            MProgressDialog.show(getContext(), null);
        } else {
            MProgressDialog.cancle();
        }
    }

    public void refresh() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        JLog.i(TAG, "onHiddenChanged :" + hidden);
    }
}
