/*
 * Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk, MobSDK is not served by any registry): its name, which selects
 * it as the share target.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
