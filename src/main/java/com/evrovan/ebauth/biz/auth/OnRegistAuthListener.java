/*
 * Callback pair: success passes a coverage string, failure an int type and a result.
 */
package com.evrovan.ebauth.biz.auth;

public interface OnRegistAuthListener {
    void ebRegistAuthOk(String coverage);

    void ebRegistAuthFailed(int type, String result);
}
