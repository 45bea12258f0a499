/*
 * Holds one shared int constant, RECIEVESMS_REFRESH, with the value 0x01.
 */
package com.evrovan.wificallingmidlibrary.constant;

public class ConstString {

    /**
     * 收短信包含的常量Service的常量
     */
    public static int RECIEVESMS_REFRESH = 0x01;
}
