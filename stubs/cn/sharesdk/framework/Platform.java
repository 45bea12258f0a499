/*
 * Stand-in for ShareSDK's share platform (cn.sharesdk, MobSDK is not served by any registry): a share target known
 * by its name (Wechat.NAME, WechatMoments.NAME, ...). Sharing is a service that this host does not have.
 */
package cn.sharesdk.framework;

public class Platform {
    /** The action code of a share, as handed to PlatformActionListener. */
    public static final int SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
