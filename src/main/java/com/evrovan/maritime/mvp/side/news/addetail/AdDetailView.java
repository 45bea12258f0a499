/*
 * The view contract the ad detail presenter drives: a progress toggle and a single item to render.
 */
package com.evrovan.maritime.mvp.side.news.addetail;

import com.evrovan.maritime.mvp.base.BaseView;

interface AdDetailView extends BaseView {
    void showProgress(boolean show);

    void showData(Object data);
}
