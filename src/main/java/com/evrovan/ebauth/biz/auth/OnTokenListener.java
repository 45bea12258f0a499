/*
 * Callback pair: success delivers a token with a public key, failure delivers a message.
 */
package com.evrovan.ebauth.biz.auth;

public interface OnTokenListener {

    void onTokenSuccess(String token, String pubKey);

    void onTokenFailed(String errorMessage);

}
