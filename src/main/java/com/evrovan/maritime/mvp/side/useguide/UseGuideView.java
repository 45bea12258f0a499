/*
 * View contract for the use guide screen, adding nothing to BaseView.
 */
package com.evrovan.maritime.mvp.side.useguide;

import com.evrovan.maritime.mvp.base.BaseView;

public interface UseGuideView extends BaseView{
}
