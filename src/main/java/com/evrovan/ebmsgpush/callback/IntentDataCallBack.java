/*
 * Receives the push message that IEbPush.getPushMessage extracts and passes back through
 * messageData.
 */
package com.evrovan.ebmsgpush.callback;

import com.evrovan.ebmsgpush.bean.EbPushMessage;

public interface IntentDataCallBack {
    void messageData(EbPushMessage message);
}
