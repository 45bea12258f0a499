/*
 * Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf, not served by any registry): the SDK's options.
 */
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
