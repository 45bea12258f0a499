/*
 * Sends portal requests through a Retrofit client from RetrofitServiceManagerPortal: form-encoded
 * login-URL, authentication and logout calls, plus a few test calls. Unlike the app server and
 * safe server loaders, each call takes a full target URL passed through Api.serverAddress.
 * Responses are not unwrapped. A ResponseConverter tag on most service methods names the format,
 * JSON or XML, and callers receive the parsed bean straight from ObjectLoader's observe.
 */
package com.evrovan.wificallingmidlibrary.model;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.bean2.response.XmlBean;
import com.evrovan.wificallingmidlibrary.bean2.response.XmlCertifiRp;
import com.evrovan.wificallingmidlibrary.bean2.response.XmlOfflineRp;
import com.evrovan.wificallingmidlibrary.bean2.response.XmlPortalLoginUrlRp;
import com.evrovan.wificallingmidlibrary.model.base.ObjectLoader;
import com.evrovan.wificallingmidlibrary.netbyokhttp.Api;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ConverterFormat;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ResponseConverter;
import com.evrovan.wificallingmidlibrary.netbyokhttp.RetrofitServiceManagerPortal;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 需求 调重定向接口 调用接测插件登录接口  调用鉴权
 */
public class PortalLoader extends ObjectLoader
{
    private String TAG = getClass().getSimpleName();
    private LoaderService mLoaderService;

    public PortalLoader()
    {
        mLoaderService = RetrofitServiceManagerPortal.getInstance().create(LoaderService.class);
    }

    public interface LoaderService
    {
        /**
         * 测试用接口
         */
        @GET
        @ResponseConverter(ConverterFormat.JSON)
        Observable<String> getBaidu(@Url String url);

        /**
         * 测试用xml解析
         */
        @GET
        @ResponseConverter(ConverterFormat.XML)
        @Headers("User-Agent:CMCC")
        Observable<XmlBean> getXml(@Url String url);

        /**
         * Unlike the other methods here, this one has no ResponseConverter tag.
         */
        @GET
        Observable<String> test302(@Url String url);

        /**
         * 登录过程中，首先拿到登录的URL
         */
        @FormUrlEncoded
        @Headers({
                "User-Agent:CDMA+WLAN(Maod)",
                "Content-Type:application/x-www-form-urlencoded"
        })
        @POST
        @ResponseConverter(ConverterFormat.XML)
        Observable<XmlPortalLoginUrlRp> getLoginUrl(@Url String url, @FieldMap Map<String, String> params);

        /**
         * portal认证
         */
        @FormUrlEncoded
        @Headers({
                "User-Agent:CDMA+WLAN(Maod)",
                "Content-Type:application/x-www-form-urlencoded"
        })
        @POST
        @ResponseConverter(ConverterFormat.XML)
        Observable<XmlCertifiRp> certification(@Url String url, @FieldMap Map<String, String> params);

        /**
         * 断开portal连接
         */
        @FormUrlEncoded
        @Headers({
                "User-Agent:CDMA+WLAN(Maod)",
                "Content-Type:application/x-www-form-urlencoded"
        })
        @POST
        @ResponseConverter(ConverterFormat.XML)
        Observable<XmlOfflineRp> offline(@Url String url, @FieldMap Map<String, String> params);
    }

    /**
     * 测试用接口
     */
    public Observable<String> getBaidu()
    {
        // The test address goes through Api.serverAddress just as the portal URLs do, so test
        // calls and real calls build their addresses the same way.
        return observe(mLoaderService.getBaidu(Api.serverAddress("http://www.baidu.com/")));
    }

    /**
     * 测试重定向
     */
    public Observable<String> test302()
    {
        return observe(mLoaderService.test302(Api.serverAddress("http://www.aqwe.com/")));
    }

    /**
     * 测试用xml解析
     */
    public Observable<XmlBean> getXml()
    {
        return observe(mLoaderService.getXml(Api.serverAddress("http://restapi.amap.com/v3/geocode/regeo?parameters&output=xml")));
    }

    /**
     * 获取登录的url
     */
    public Observable<XmlPortalLoginUrlRp> getLoginUrl(String url, Map params)
    {
        JLog.i(TAG, "getLoginUrl---->");
        JLog.i(TAG, "url---->" + url);
        // Logs the whole parameter map, so every entry the caller puts in it appears in the log.
        JLog.i(TAG, "param---->" + params);

        // @FieldMap form-encodes each map entry into the POST body. Retrofit throws
        // IllegalArgumentException for a null map or for a null key or value.
        return observe(mLoaderService.getLoginUrl(Api.serverAddress(url), params));
    }

    /**
     * portal认证
     */
    public Observable<XmlCertifiRp> certification(String url, Map params)
    {
        JLog.i(TAG, "getLoginUrl---->");
        JLog.i(TAG, "url---->" + url);
        JLog.i(TAG, "param---->" + params);

        // Uses the same form POST as getLoginUrl, with the reply parsed into XmlCertifiRp.
        return observe(mLoaderService.certification(Api.serverAddress(url), params));
    }


    /**
     * 断开portal认证
     */
    public Observable<XmlOfflineRp> offline(String url, Map params)
    {
        JLog.i(TAG, "getLogoutUrl---->");
        JLog.i(TAG, "url---->" + url);
        JLog.i(TAG, "param---->" + params);
        // Posts the logout form the same way and parses the reply as XmlOfflineRp.
        return observe(mLoaderService.offline(Api.serverAddress(url), params));
    }
}
