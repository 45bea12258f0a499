/*
 * Declares the authentication endpoints as relative paths, so each one resolves against whichever
 * base address ApiClientFactory built the instance with. Calls that take X-APPPWD-AUTH send the
 * token as that header, and register's NoBodyEntity result is read by NoBodyConverterFactory.
 */
package com.evrovan.ebauth.biz.network;

import com.evrovan.ebauth.biz.bean.NoBodyEntity;
import com.evrovan.ebauth.biz.json.request.AuthCode;
import com.evrovan.ebauth.biz.json.request.UserAuth;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AuthApi {

    //验证码申请
    @POST("sms_verification_code")
    Call<AuthCode> sendVerificationCode(@Body AuthCode authCode);

    //用户注册
    @POST("register")
    Call<NoBodyEntity> register(@Header("X-APPPWD-AUTH") String sdkTokenValue);

    //用户鉴权
    @POST("user_auth")
    Call<UserAuth> authenticateUser(@Header("X-APPPWD-AUTH") String sdkTokenValue, @Body UserAuth userAuth);

    @POST("ali_auth")
    Call<UserAuth> authenticateAli(@Header("X-APPPWD-AUTH") String sdkTokenValue, @Body UserAuth userAuth);

}
