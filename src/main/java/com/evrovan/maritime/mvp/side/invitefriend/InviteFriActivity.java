/*
 * Shows an invite-friend screen with four rows, each of which opens a ShareSDK share dialog for
 * one platform: QQ, QZone, Wechat or WechatMoments. initViews finds the rows and makes the
 * activity their click listener. onClick maps each row id to a share method. Each share method
 * builds a new ShareBuilder, fills in the title, text, icon path, URL, comment and site fields,
 * picks the platform name and calls show. Only the two Wechat paths attach a callback, which just
 * logs, and put the encrypted stored user into the share URL's query.
 */
package com.evrovan.maritime.mvp.side.invitefriend;

import share.sdk.ui.ShareBuilder;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.SharePaths;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.wificallingmidlibrary.util.PhoneContacts;
import com.evrovan.wificallingmidlibrary.util.StoragePaths;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import java.util.HashMap;

public class InviteFriActivity extends MBaseActivity {

    /**
     * Kept only so initViews can attach click listeners; nothing else reads these rows.
     */
    private LinearLayout qqLayout, qzoneLayout, wechatLayout, wechatMomentsLayout;


    /**
     * QQ share uses the app name as title, comment and site. No callback is attached, so this
     * screen never learns whether the share succeeded.
     */
    private void shareToQQ() {
        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.reset();
        shareBuilder.setTitle(getString(R.string.app_name));  //分享标题
        shareBuilder.setTitleUrl("http://www.share.example/");  //分享链接

        shareBuilder.setText("我是分享文本");
        shareBuilder.setImagePath(SharePaths.SHARE_ICON_PATH);  //分享图片链接
        // Logs the icon path resolved through StoragePaths; the builder is handed
        // SharePaths.SHARE_ICON_PATH.
        Log.d(logTag, "shareIcpath=" + StoragePaths.getShareIconPath(this));
        shareBuilder.setUrl("http://www.share.example/");

        shareBuilder.setComment(getString(R.string.app_name)); //我对这条分享的评论
        shareBuilder.setSite(getString(R.string.app_name));  //分享此内容的网站名称
        shareBuilder.setSiteUrl("http://www.share.example/");  //分享此内容的网站地址
        shareBuilder.setPlatform(QQ.NAME);
        shareBuilder.show(this);
    }

    /**
     * Same field set as the QQ share, except the title comes from R.string.share and the comment
     * is fixed text. There is again no callback.
     */
    private void shareToQZone() {
        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.reset();
        shareBuilder.setTitle(getString(R.string.share));  //分享标题
        shareBuilder.setTitleUrl("http://www.share.example/");  //分享链接

        shareBuilder.setText("我是分享文本");
        shareBuilder.setImagePath(SharePaths.SHARE_ICON_PATH);  //分享图片链接
        shareBuilder.setUrl("http://www.share.example/");


        shareBuilder.setComment("我是测试评论文本"); //我对这条分享的评论
        shareBuilder.setSite(getString(R.string.app_name));  //分享此内容的网站名称
        shareBuilder.setSiteUrl("http://www.share.example/");  //分享此内容的网站地址
        shareBuilder.setPlatform(QZone.NAME);
        shareBuilder.show(this);
    }

    /**
     * WechatMoments share; the only difference from shareToWechat is the platform name, the log
     * tags and the site URL set below.
     */
    private void shareToWechatMoments() {
        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.reset();
        shareBuilder.setTitle(getString(R.string.share));  //分享标题
        shareBuilder.setTitleUrl("http://www.share.example/");  //分享链接

        // The callback only logs which outcome occurred; nothing on screen changes.
        shareBuilder.setCallback(new ShareListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                JLog.d(logTag, "wechat_onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                JLog.d(logTag, "wechat_onError");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                JLog.d(logTag, "wechat_onCancel");
            }
        });
        shareBuilder.setText("我是分享文本");
        shareBuilder.setImagePath(SharePaths.SHARE_ICON_PATH);  //分享图片链接
        // The query is the whole encrypt result with no parameter name: for a stored user U the
        // URL becomes the base address, then '?', then encrypt(U).
        shareBuilder.setUrl("http://www.share.example" + "?" + PhoneContacts.encrypt(UserPrefs.getUser(this)));


        shareBuilder.setComment("我是测试评论文本"); //我对这条分享的评论
        shareBuilder.setSite(getString(R.string.app_name));  //分享此内容的网站名称
        shareBuilder.setSiteUrl("http://www.share.example/");  //分享此内容的网站地址
        shareBuilder.setPlatform(WechatMoments.NAME);
        shareBuilder.show(this);
    }

    /**
     * Wechat friends share with the same per-user URL and logging callback as the moments share.
     * This builder is given no site URL.
     */
    private void shareToWechat() {

        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.reset();
        shareBuilder.setTitle(getString(R.string.share));  //分享标题
        shareBuilder.setTitleUrl("http://www.share.example/");  //分享链接

        shareBuilder.setCallback(new ShareListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                JLog.d(logTag, "start_wechat_onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                JLog.d(logTag, "start_wechat_onError");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                JLog.d(logTag, "start_wechat_onCancel");
            }
        });
        shareBuilder.setText("我是分享文本");
        shareBuilder.setImagePath(SharePaths.SHARE_ICON_PATH);  //分享图片链接
        shareBuilder.setUrl("http://www.share.example" + "?" + PhoneContacts.encrypt(UserPrefs.getUser(this)));


        shareBuilder.setComment("我是测试评论文本"); //我对这条分享的评论
        shareBuilder.setSite(getString(R.string.app_name));  //分享此内容的网站名称
        shareBuilder.setPlatform(Wechat.NAME);
        shareBuilder.show(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_invitefriend;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: the share calls are made directly from the activity.
        return null;
    }

    /**
     * Declares that initViews needs API 16 or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initViews() {
        TitleBarUtil.setStatusBarBackground(this,R.drawable.gradation_title);
        qqLayout = findViewById(R.id.qq_ll);
        qzoneLayout = findViewById(R.id.qzone_ll);
        wechatLayout = findViewById(R.id.wechat_ll);
        wechatMomentsLayout = findViewById(R.id.wechatmoments_ll);

        // The activity is the listener for every row, so all clicks arrive in onClick below.
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        wechatMomentsLayout.setOnClickListener(this);
    }

    @Override
    protected void initWindow() {
        // The flags are added before the base window setup runs, letting the screen show over the
        // lock screen and dismiss a non-secure keyguard.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);  //在锁屏上显示并解除非安全锁屏
        super.initWindow();
    }

    /**
     * Empty subtype of PlatformActionListener that lets the share callbacks be written as
     * anonymous classes in this activity.
     */
    interface ShareListener extends PlatformActionListener {
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Replaces the base title with the invite-friend string and shows the back icon.
        titleText.setText(getResources().getString(R.string.invitefri));
        leftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The back icon finishes the screen; each row starts its own share; any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.left_back_icon:
                finish();
                break;

            case R.id.qq_ll:
                shareToQQ();
                break;

            case R.id.qzone_ll:
                shareToQZone();
                break;

            case R.id.wechatmoments_ll:
                shareToWechatMoments();
                break;

            case R.id.wechat_ll:
                shareToWechat();
                break;

            default:
                break;
        }

    }


    /**
     * Null extras are skipped. No new-task flag is added, so the context passed in is expected to
     * be an Activity.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, InviteFriActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
