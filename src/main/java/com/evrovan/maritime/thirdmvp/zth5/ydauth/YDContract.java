/*
 * Defines the contract for service-password or verification-code authentication. The view shows
 * failure reasons and receives the token response. The presenter requests a token and asks for a
 * verification code to be issued.
 */
package com.evrovan.maritime.thirdmvp.zth5.ydauth;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;
import com.evrovan.wificallingmidlibrary.bean2.response.TokenRp;

public class YDContract {
    interface View extends BaseSimpleView{
        void showFailReason(int msg_code);

        void back(TokenRp tokenRp);
    }
    interface Presenter extends BasePresenter<View> {
        void getToken(String hp , String servepassword , String vfccode ,int mode);

        void issuedVfc(String number, String password);
    }
}
