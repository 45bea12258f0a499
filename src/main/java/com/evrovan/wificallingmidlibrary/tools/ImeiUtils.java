/*
 * Completes a device number by appending one Luhn-style check digit, or a "0" when any character
 * is not a digit.
 */
package com.evrovan.wificallingmidlibrary.tools;

import com.evrovan.jlog.JLog;

public class ImeiUtils {
    private static final String TAG = ImeiUtils.class.getSimpleName();

    /**
     * 通过校验位算法拼接imei号,拼接后长度为15;
     * SDK给出的imei号长度可能不为15,此时需要重组imei号;
     *
     * 算法：
     * 奇数位置的数字直接相加；
     * 偶数位置的数字乘以2，结果大于等于10时减去9，然后相加；
     * 两者之和不能被10整除时，校验位 = 10 - (和 % 10)，否则校验位为0；
     * 校验位拼接在原号码之后。
     * 出现非数字字符时缺省补"0"。
     * @param oriImei 原始的imei号,长度小于15;如接口给的长度为14
     * @return 组成完整的15位长度的imei号
     */
    public static String getImeiBy14(String oriImei) {
        String completeImei = "";
        try {
            char[] oriCharArr = oriImei.toCharArray();
            int s1 = 0;
            int s2 = 0;
            // Digits at index 0, 2, 4… go into s1 unchanged. Digits at index 1, 3, 5… are doubled,
            // reduced by 9 when 10 or more, and go into s2. For "1234": s1 = 1+3 = 4 and s2 = 4+8
            // = 12.
            for(int i = 0; i < oriCharArr.length; i = i + 2){   // 偶数位
                s1 = s1 + Integer.parseInt(String.valueOf(oriCharArr[i]));
                int temp = 0;
                if(i + 1 < oriCharArr.length){
                    temp = Integer.parseInt(String.valueOf(oriCharArr[i+1])) * 2;
                    if(temp >= 10){
                        temp = temp - 9;
                    }
                    s2 = s2 + temp;
                }
            }
            int s3 = s1 + s2;
            int checkDigit = 0;
            // For "1234", s3 = 16, so checkDigit = 10 - 6 = 4 and the result is "12344". A sum
            // ending in 0 gives check digit 0, never 10.
            if(s3 % 10 != 0){
                checkDigit = 10 - (s3 % 10);
            }
            completeImei = oriImei + checkDigit;
            JLog.i(TAG,"ori-imei:" + oriImei + "\ncomplete-imei:" + completeImei);
        } catch (NumberFormatException e) {
            JLog.i(TAG,"imei NumberFormatException:" + e.getMessage());
            // 缺省填充"0"
            completeImei = oriImei + "0";
        }
        return completeImei;
    }
}
