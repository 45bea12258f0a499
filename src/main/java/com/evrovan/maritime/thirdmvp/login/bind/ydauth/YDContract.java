/*
 * Contract between the bind screen and its presenter. The presenter binds a phone by service
 * password or SMS code and requests codes, and the view can show a failure reason for an error
 * code.
 */
package com.evrovan.maritime.thirdmvp.login.bind.ydauth;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;

public class YDContract {

    interface View extends BaseSimpleView {
        //展示失败原因
        void showFailReason(int errorCode);
    }

    interface Presenter extends BasePresenter<YDContract.View> {
        // 直接绑定
        void bind(boolean agree, String userPhone, String aaapassword, String servepassword, String vfc, int loginType);

        //获取短信验证码
        void issuedVfc(String phone , String aaapassword);

        //获取token
        void getToken(String userPhone , String aaapassword , String servepassword);

    }


}
