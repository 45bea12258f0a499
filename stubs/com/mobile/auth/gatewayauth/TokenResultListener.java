/*
 * Stand-in for the Aliyun phone-number auth SDK (com.mobile.auth.gatewayauth, not served by any registry): the
 * listener of a token request, called on the main thread.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String token);

    void onTokenFailed(String reason);
}
