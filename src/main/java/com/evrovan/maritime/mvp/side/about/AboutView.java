/*
 * Lets the about presenter show or hide the screen's loading dialog.
 */
package com.evrovan.maritime.mvp.side.about;

import com.evrovan.maritime.mvp.base.BaseView;

public interface AboutView extends BaseView {
    void showLoading(boolean show);
}
