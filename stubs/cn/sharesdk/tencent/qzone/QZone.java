/*
 * Stand-in for ShareSDK's QZone platform (cn.sharesdk, MobSDK is not served by any registry): its name, which selects
 * it as the share target.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
