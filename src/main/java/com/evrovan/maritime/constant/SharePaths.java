/*
 * Holds one non-final static absolute path to the share icon image.
 */
package com.evrovan.maritime.constant;

public class SharePaths {
    public static String SHARE_ICON_PATH = "/sdcard/Android/data/com.evrovan.maritime/share/shareIc/ic_share.png";
}
