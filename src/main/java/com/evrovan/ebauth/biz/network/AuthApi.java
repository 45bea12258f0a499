package com.evrovan.ebauth.biz.network;

import com.evrovan.ebauth.biz.bean.NoBodyEntity;
import com.evrovan.ebauth.biz.json.request.AuthCode;
import com.evrovan.ebauth.biz.json.request.UserAuth;

import e.c_2;
import e.u.a_2;
import e.u.h;
import e.u.l;

public interface AuthApi {

    //验证码申请
    @l("sms_verification_code")
    c_2<AuthCode> sendVerificationCode(@a_2 AuthCode authCode);

    //用户注册
    @l("register")
    c_2<NoBodyEntity> register(@h("X-APPPWD-AUTH") String sdkTokenValue);

    //用户鉴权
    @l("user_auth")
    c_2<UserAuth> authenticateUser(@h("X-APPPWD-AUTH") String sdkTokenValue, @a_2 UserAuth userAuth);

    @l("ali_auth")
    c_2<UserAuth> authenticateAli(@h("X-APPPWD-AUTH") String sdkTokenValue, @a_2 UserAuth userAuth);

}
