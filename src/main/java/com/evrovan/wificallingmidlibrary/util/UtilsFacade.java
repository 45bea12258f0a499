/*
 * isSupported returns the boolean from one external library call unchanged.
 */
package com.evrovan.wificallingmidlibrary.util;

/**
 * Description: 工具类外观
 */
public class UtilsFacade {

    public static boolean isSupported() {
        return com.blankj.utilcode.utils.e_2.a();
    }

}
