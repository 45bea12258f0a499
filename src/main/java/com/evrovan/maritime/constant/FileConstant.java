/*
 * Holds one hard-coded absolute path to a PNG under external storage.
 */
package com.evrovan.maritime.constant;

public class FileConstant {

    public static String SHAREIMAGEPATH = "/sdcard/Android/data/com.evrovan.maritime/cache/share/shareIc/ic_share.png";
}
