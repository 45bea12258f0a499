/*
 * Stand-in for ShareSDK's one-key share (OnekeyShare, MobSDK is not served by any registry): collects the title,
 * text, image and link of a share and the target platform. Sharing is a service that this host does not have: show()
 * sends nothing and reports to the callback that there is no share target here.
 */
package com.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private String platform;
    private PlatformActionListener callback;

    /** No single sign-on client on this host, so there is nothing to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (callback != null) {
            callback.onError(new Platform(platform), Platform.SHARE,
                    new IllegalStateException("no share target on this host"));
        }
    }
}
