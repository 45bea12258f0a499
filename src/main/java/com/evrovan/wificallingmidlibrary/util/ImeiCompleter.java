/*
 * Computes a Luhn check digit for a 14-digit IMEI body and returns the body with that digit
 * appended, giving 15 digits.
 */
package com.evrovan.wificallingmidlibrary.util;

import com.evrovan.jlog.JLog;

public class ImeiCompleter { //按Luhn算法补全IMEI的校验位

    private static final String TAG = "g";

    public static String completeImei(String imei) {
        int res = 0;
        int temp = 0;
        String imei_3_15_9 = imei;
        try {
            char[] chars = imei_3_15_9.toCharArray();
            //从第二位起每隔一位乘2，大于9则减9，全部累加求和。
            for (int i = 0; i < chars.length; i++) {
                temp += Integer.parseInt(String.valueOf(chars[i]));
                ++i;
                int t = Integer.parseInt(String.valueOf(chars[i])) * 2;
                temp += (t < 10 ? t : (t - 9));
            }
            res = temp % 10;
            // The check digit brings the sum up to a multiple of 10: a sum of 43 gives 3 and the
            // digit 7, while a sum of 40 gives 0.
            res = res == 0 ? 0 : (10 - res);
            String imei_final = imei_3_15_9 + res;
            JLog.i(TAG, "ori-imei:" + imei + "\n" + "complete-imei:" + imei_final);
            return imei_final;
        } catch (NumberFormatException e) {
            JLog.i(TAG, "imei NumberFormatException:" + e.getMessage());
            // The exception is thrown inside the loop, before res is set, so res is still 0 here
            // and "0" is appended.
            String imei_final = imei_3_15_9 + (res == 0 ? 0 : (10 - res));
            return imei_final;
        }
    }

}
