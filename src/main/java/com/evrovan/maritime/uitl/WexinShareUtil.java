/*
 * Builds a OnekeyShare for one WeChat target, chat (Wechat.NAME) or Moments (WechatMoments.NAME),
 * fills in the content and shows it. The two public methods differ only in the platform name
 * passed to share, and the outcome is only logged, so callers learn nothing back.
 */
package com.evrovan.maritime.uitl;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares a title, text, link and picture straight to a WeChat chat or to WeChat Moments, with
 * no platform choice, the way the web screens do.
 */
public class WexinShareUtil {
    private static final String TAG = WexinShareUtil.class.getSimpleName();

    public static void showACWECHATShare(Context context, String title, String text, String url, String imageUrl) {
        share(context, Wechat.NAME, title, text, url, imageUrl);
    }

    public static void showACWECHATMOMENTSShare(Context context, String title, String text, String url, String imageUrl) {
        share(context, WechatMoments.NAME, title, text, url, imageUrl);
    }

    private static void share(Context context, final String platform, String title, String text, String url, String imageUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        // Every outcome only writes a log line prefixed by the platform name, e.g. Wechat.NAME
        // followed by _onCancel when the user backs out.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int i, HashMap<String, Object> hashMap) {
                JLog.d(TAG, platform + "_onComplete");
            }

            @Override
            public void onError(Platform p, int i, Throwable throwable) {
                JLog.d(TAG, platform + "_onError " + throwable);
            }

            @Override
            public void onCancel(Platform p, int i) {
                JLog.d(TAG, platform + "_onCancel");
            }
        });
        // Set after the content and before show, which reads it to pick the target.
        oks.setPlatform(platform);
        oks.show(context);
    }
}
