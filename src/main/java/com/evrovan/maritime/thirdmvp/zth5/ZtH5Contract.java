/*
 * Declares the view and presenter contracts for the token-gated web page screen, where the
 * presenter must supply a token string.
 */
package com.evrovan.maritime.thirdmvp.zth5;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;

public class ZtH5Contract {
    interface View extends BaseSimpleView {

    }
    interface  Presenter extends BasePresenter {
        String getToken();
    }
}
