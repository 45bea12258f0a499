/*
 * View side of the feedback page, notified after a successful upload.
 */
package com.evrovan.maritime.mvp.side.CallCenter.FeedBack;

import com.evrovan.maritime.mvp.base.BaseView;

interface FeedBackView extends BaseView {
    void onFeedbackSuccess();
}
