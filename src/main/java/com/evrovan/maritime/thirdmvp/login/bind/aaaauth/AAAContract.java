/*
 * Declares the view and presenter pair for password authentication; the presenter takes a phone
 * number and password.
 */
package com.evrovan.maritime.thirdmvp.login.bind.aaaauth;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;

public class AAAContract {

    interface View extends BaseSimpleView {}

    interface Presenter extends BasePresenter<View> {
        //认证
        void aaaauth(String phone , String aaapassword);
    }
}
