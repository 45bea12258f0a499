/*
 * Callback pair for the pn step; both success and failure pass phoneNumCoverage, and failure takes
 * a string error code.
 */
package com.evrovan.ebauth.biz.auth;

public interface OnAuthPNListener {

    /**
     * pn成功
     */
    void ebAuthPNOk(String phoneNum,String phoneNumCoverage,String desc);

    /**
     * pn失败
     * @param desc----失败详细信息
     */
    void ebAuthPNFailed(String errorCode,String desc,String phoneNumCoverage);
}
