/*
 * Stand-in for the HeyTap push SDK (com.heytap.msp.push): the callback that gets the registration's answer.
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    /**
     * Only onRegister is declared here; the HeyTap SDK's callback also declares onUnRegister,
     * onGetPushStatus and others.
     */
    void onRegister(int responseCode, String registerID);
}
