/*
 * Stand-in for ShareSDK's Wechat platform (cn.sharesdk, MobSDK is not served by any registry): its name, which selects
 * it as the share target.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
