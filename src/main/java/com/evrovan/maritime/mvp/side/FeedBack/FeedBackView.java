/*
 * Lets the feedback presenter close its screen after a successful upload.
 */
package com.evrovan.maritime.mvp.side.FeedBack;

import com.evrovan.maritime.mvp.base.BaseView;

interface FeedBackView extends BaseView{
    public void closeView();
}
