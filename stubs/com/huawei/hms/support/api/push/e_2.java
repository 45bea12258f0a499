/*
 * Stand-in for the HMS 2 push SDK (renamed): the result of a token request (0 taken, 1 not: the client is not
 * connected or lacks the push API). The token itself goes to the app's PushReceiver.
 */
package com.huawei.hms.support.api.push;

public class e_2 {
    private final int code;

    public e_2(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "TokenResult{" + code + "}";
    }
}
