/*
 * View side of the FAQ page; it lets a presenter show or hide loading.
 */
package com.evrovan.maritime.mvp.side.CallCenter.FAQ;

import com.evrovan.maritime.mvp.base.BaseView;

interface FAQView extends BaseView {
    void showLoading(boolean show);
}
