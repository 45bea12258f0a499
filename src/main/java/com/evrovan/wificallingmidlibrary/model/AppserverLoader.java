/*
 * Wraps the app server's HTTP endpoints as RxJava observables. The constructor asks
 * RetrofitManagerAppserver for a Retrofit implementation of the nested LoaderService interface,
 * whose methods each POST a request bean as the body to one relative path. Each public method
 * calls the matching service method, passes the result through ObjectLoader's observe, and maps it
 * with HttpResultFunc, so callers receive the payload type T instead of BaseResponse<T>. Only
 * upLoadLog builds its own body: a multipart form carrying the request as JSON plus the log file.
 */
package com.evrovan.wificallingmidlibrary.model;

import com.evrovan.wificallingmidlibrary.bean.UserLogin;
import com.evrovan.wificallingmidlibrary.bean2.base.BaseResponse;
import com.evrovan.wificallingmidlibrary.bean2.request.AdvertismentRq;
import com.evrovan.wificallingmidlibrary.bean2.request.AppRq;
import com.evrovan.wificallingmidlibrary.bean2.request.BindRq;
import com.evrovan.wificallingmidlibrary.bean2.request.PushInitRq;
import com.evrovan.wificallingmidlibrary.bean2.request.TokenRq;
import com.evrovan.wificallingmidlibrary.bean2.request.UploadRq;
import com.evrovan.wificallingmidlibrary.bean2.request.UserRq;
import com.evrovan.wificallingmidlibrary.bean2.request.VersionUpRq;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentRp;
import com.evrovan.wificallingmidlibrary.bean2.response.BindRp;
import com.evrovan.wificallingmidlibrary.bean2.response.H5Rp;
import com.evrovan.wificallingmidlibrary.bean2.response.OnlineQueryRp;
import com.evrovan.wificallingmidlibrary.bean2.response.OnlineTraceRp;
import com.evrovan.wificallingmidlibrary.bean2.response.TokenRp;
import com.evrovan.wificallingmidlibrary.bean2.response.VersionUpRp;
import com.evrovan.wificallingmidlibrary.model.base.ObjectLoader;
import com.evrovan.wificallingmidlibrary.netbyokhttp.HttpResultFunc;
import com.evrovan.wificallingmidlibrary.netbyokhttp.RetrofitManagerAppserver;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class AppserverLoader extends ObjectLoader
{
    private static final String TAG = "AppserverLoader";
    /**
     * Built once in the constructor and shared by every request method below, so each of them
     * depends on it being set first.
     */
    private LoaderService mLoaderService;

    public AppserverLoader()
    {
        // Retrofit generates the LoaderService implementation from its annotations; the @POST
        // paths are relative, so they resolve against the base URL configured in the client that
        // RetrofitManagerAppserver returns.
        mLoaderService = RetrofitManagerAppserver.getInstance().create(LoaderService.class);
    }

    public interface LoaderService
    {
        /**
         * 用户低敏信息上传接口
         */
        @POST("usermsgreport")
        Observable<BaseResponse<String>> userinfoUpload(@Body UserLogin user);

        /**
         * 绑定
         */
        @POST("auth_commonchkuserpass")
        Observable<BaseResponse<BindRp>> bind(@Body BindRq bindRq);

        /**
         * 注销账户
         */
        @POST("user_closeaccount")
        Observable<BaseResponse<String>> closeAccount(@Body UserRq closeAccountRq);

        /**
         * 发送log给appserver
         */
        @POST("uploadLog")
        Observable<BaseResponse<String>> upLoadLog(@Body MultipartBody uploadRq);

        /**
         * 版本更新
         */
        @POST("version_updating")
        Observable<BaseResponse<VersionUpRp>> versionUpdate(@Body VersionUpRq versionRq);

        /**
         * 广告说明
         */
        @POST("advertisement_list")
        Observable<BaseResponse<AdvertismentRp>> getAdvertisment(@Body AdvertismentRq advertismentRq);

        /**
         * 传递termId
         */
        @POST("ebpush_initial")
        Observable<BaseResponse<String>> pushInit(@Body PushInitRq pushInitRq);

        /**
         * 困扰问题说明
         */
        @POST("registerfailinstruction")
        Observable<BaseResponse<H5Rp>> getH5(@Body AppRq appRq);

        /**
         * 获取系统token
         */
        @POST("get_token")
        Observable<BaseResponse<TokenRp>> getToken(@Body TokenRq tokenRq);

        /**
         * 下发验证码
         */
        @POST("auth_commonsmssendpwd")
        Observable<BaseResponse<String>> issuedVfc(@Body UserRq UserRq);

        /**
         * 在线状态检测
         */
        @POST("online_trace")
        Observable<BaseResponse<OnlineTraceRp>> onlineTrace(@Body UserRq onlineTraceRq);

        /**
         * 在线状态查询
         */
        @POST("online_status")
        Observable<BaseResponse<OnlineQueryRp>> onlineQuery(@Body UserRq onlineQueryRq);

        /**
         * 在线状态下线
         */
        @POST("online_dm")
        Observable<BaseResponse<String>> onlineDm(@Body UserRq onlineDmRq);

        /**
         * 停机保号
         */
        @POST("user_closeaccount")
        Observable<BaseResponse<String>> soldOut(@Body UserRq SoldOutRq);

        /**
         * 主动下线
         */
        @POST("user_logout")
        Observable<BaseResponse<String>> logout(@Body UserRq logoutRq);

    }

    public Observable<String> userinfoUpload(UserLogin user)
    {
        // HttpResultFunc narrows BaseResponse<String> to its String payload. Every wrapper below
        // follows this observe-then-map pattern with its own payload type.
        return observe(mLoaderService.userinfoUpload(user))
                .map(new HttpResultFunc<String>());
    }

    /**
     * 绑定接口
     */
    public Observable<BindRp> bind(BindRq bindRq)
    {
        return observe(mLoaderService.bind(bindRq))
                .map(new HttpResultFunc<BindRp>());
    }

    /**
     * 注销账户
     */
    public Observable<String> closeAccount(UserRq closeAccountRq)
    {
        // Sends a UserRq to user_closeaccount, the same path that soldOut posts to.
        return observe(mLoaderService.closeAccount(closeAccountRq))
                .map(new HttpResultFunc<String>());
    }

    /**
     * 上传Log
     */
    public Observable<String> upLoadLog(UploadRq uploadRq, File file)
    {

        // The file's content becomes the part body, labelled multipart/related rather than with a
        // type derived from the file.
        RequestBody upload_file = RequestBody.create(MediaType.parse("multipart/related"), file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM makes the whole request multipart/form-data, so each addFormDataPart call below
        // becomes one named field.
        builder.setType(MultipartBody.FORM);
        // The whole UploadRq is serialized to JSON and sent as the text field named path, next to
        // the file part.
        String jsonDate = new Gson().toJson(uploadRq);
        builder.addFormDataPart("path", jsonDate);
        try {
            // The file name is URL-encoded before it goes into the part's Content-Disposition
            // header. A null getFilename() makes URLEncoder throw NullPointerException, which the
            // catch below does not handle.
            builder.addFormDataPart("profile_log", URLEncoder.encode(uploadRq.getFilename(), "UTF-8"), upload_file);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run. If it
            // did, the request would carry only the path field.
            e.printStackTrace();
        }
        // build() throws IllegalStateException when no part has been added, but the path field is
        // always present by this point.
        MultipartBody builders = builder.build();
        return observe(mLoaderService.upLoadLog(builders))
                .map(new HttpResultFunc<String>());
    }

    /**
     * 版本更新
     */
    public Observable<VersionUpRp> versionUpdate(VersionUpRq versionRq)
    {
        return observe(mLoaderService.versionUpdate(versionRq))
                .map(new HttpResultFunc<VersionUpRp>());
    }

    /**
     * 广告说明
     */
    public Observable<AdvertismentRp> getAdvertisment(AdvertismentRq advertismentRq)
    {
        return observe(mLoaderService.getAdvertisment(advertismentRq))
                .map(new HttpResultFunc<AdvertismentRp>());
    }

    /**
     * 传递termId
     */
    public Observable<String> pushInit(PushInitRq pushInitRq)
    {
        return observe(mLoaderService.pushInit(pushInitRq))
                .map(new HttpResultFunc<String>());
    }

    /**
     * 困扰问题说明
     */
    public Observable<H5Rp> getH5(AppRq appRq)
    {
        return observe(mLoaderService.getH5(appRq))
                .map(new HttpResultFunc<H5Rp>());
    }

    /**
     * 获取系统token
     */
    public Observable<TokenRp> getToken(TokenRq tokenRq)
    {
        return observe(mLoaderService.getToken(tokenRq))
                .map(new HttpResultFunc<TokenRp>());
    }

    /**
     * 下发验证码
     */
    public Observable<String> issuedVfc(UserRq UserRq)
    {
        return observe(mLoaderService.issuedVfc(UserRq))
                .map(new HttpResultFunc<String>());
    }

    /**
     * 在线状态检测
     */
    public Observable<OnlineTraceRp> onlineTrace(UserRq onlineQueryRq)
    {
        return observe(mLoaderService.onlineTrace(onlineQueryRq))
                .map(new HttpResultFunc<OnlineTraceRp>());
    }

    /**
     * 在线状态查询
     */
    public Observable<OnlineQueryRp> onlineQuery(UserRq onlineQueryRq)
    {
        return observe(mLoaderService.onlineQuery(onlineQueryRq))
                .map(new HttpResultFunc<OnlineQueryRp>());
    }

    /**
     * 在线状态下线
     */
    public Observable<String> onlineDm(UserRq onlineDmRq)
    {
        return observe(mLoaderService.onlineDm(onlineDmRq))
                .map(new HttpResultFunc<String>());
    }

    /**
     * 停机保号
     */
    public Observable<String> soldOut(UserRq SoldOutRq)
    {
        // Posts to the same user_closeaccount path as closeAccount with the same UserRq type, so
        // the two calls reach one endpoint.
        return observe(mLoaderService.soldOut(SoldOutRq))
                .map(new HttpResultFunc<String>());
    }

    /**
     * 主动下线
     */
    public Observable<String> logout(UserRq logoutRq)
    {
        return observe(mLoaderService.logout(logoutRq))
                .map(new HttpResultFunc<String>());
    }
}
