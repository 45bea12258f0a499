/*
 * Holds the push channel name strings, read by static reference; the XIAOMI field's value is "MI",
 * not its field name.
 */
package com.evrovan.ebmsgpush.config;

public class EbPushConfig {

    public static String HUAWEI = "HUAWEI";

    public static String OPPO = "OPPO";

    public static String XIAOMI = "MI";

    public static String VIVO = "VIVO";

    //极光推送里面的CHANNEL
    public static String JIGUANG = "JIGUANG";


}
