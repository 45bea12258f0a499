/*
 * Wraps a payment result map, picking out its resultStatus, result and memo entries and exposing
 * them through getters and a log-friendly toString.
 */
package com.evrovan.wificallingmidlibrary.api.pay;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null; keys other than the three known ones are ignored,
     * and a missing key leaves its field null.
     */
    public PayResult(Map<String, String> rawResult) {
        if(rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if(TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if(TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if(TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
