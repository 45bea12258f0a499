package com.evrovan.ebauth.biz.auth;

/**
 * 描述: 接入码认证  回调
 */

public interface OnAuthcodeListener {

    /**
     * Success carries no data. Failure reports an int type plus a result string.
     */
    void ebAuthCodeOk();

    /**
     * 描述：错误码
     */
    void ebAuthCodeFailed(int type, String result);

}
