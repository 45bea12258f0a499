/*
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk, MobSDK is not served by any registry): its name, which selects
 * it as the share target.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
