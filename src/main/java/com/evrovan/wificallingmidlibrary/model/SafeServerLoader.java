/*
 * Wraps the safe server's endpoints for location reporting, outgoing messages, unread message and
 * call-record lists, and push registration as RxJava observables. A Retrofit client from
 * RetrofitManagerSafeserver implements the nested LoaderService. Each public method posts its
 * request bean, passes the call through ObjectLoader's observe, and maps BaseResponse<T> down to T
 * with HttpResultFunc.
 */
package com.evrovan.wificallingmidlibrary.model;

import com.evrovan.wificallingmidlibrary.bean2.base.BaseResponse;
import com.evrovan.wificallingmidlibrary.bean2.request.MosmsRq;
import com.evrovan.wificallingmidlibrary.bean2.request.PushInitRq;
import com.evrovan.wificallingmidlibrary.bean2.request.SafeServerBaseRq;
import com.evrovan.wificallingmidlibrary.bean2.response.MissmsgListRp;
import com.evrovan.wificallingmidlibrary.bean2.response.MissrecordListRp;
import com.evrovan.wificallingmidlibrary.model.base.ObjectLoader;
import com.evrovan.wificallingmidlibrary.netbyokhttp.HttpResultFunc;
import com.evrovan.wificallingmidlibrary.netbyokhttp.RetrofitManagerSafeserver;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class SafeServerLoader extends ObjectLoader {
    private String TAG = getClass().getSimpleName();
    private LoaderService mLoaderService;

    public SafeServerLoader() {
        // The paths below are relative, so they resolve against the base URL held by
        // RetrofitManagerSafeserver's client, not the app server's.
        mLoaderService = RetrofitManagerSafeserver.getInstance().create(LoaderService.class);
    }

    public interface LoaderService {
        /**
         * 上报位置信息
         */
        @POST("updatelocation")
        Observable<BaseResponse<String>> updatelocation(@Body SafeServerBaseRq safeServerBaseRq);

        /**
         * 取消位置上报
         */
        @POST("cancelupdatelocation")
        Observable<BaseResponse<String>> cancelUpdatelocation(@Body SafeServerBaseRq safeServerBaseRq);

        /**
         * 查询中心侧可以上报的位置信息
         */
        @POST("selectupdateLocation")
        Observable<BaseResponse<String>> updatelocationSelect(@Body SafeServerBaseRq safeServerBaseRq);

        /**
         * 发送短(彩)信
         */
        @POST("mosms")
        Observable<BaseResponse<String>> mosms(@Body MosmsRq mosmsRq);

        /**
         * 查询未读、新短信
         */
        @POST("missmsg_list")
        Observable<BaseResponse<MissmsgListRp>> missmsgist(@Body SafeServerBaseRq safeServerBaseRq);

        /**
         * 语音来电记录上报
         */
        @POST("missrecord_list")
        Observable<BaseResponse<MissrecordListRp>> missrecordList(@Body SafeServerBaseRq safeServerBaseRq);

        /**
         * 传递termId
         */
        @POST("ebpush_initial")
        Observable<BaseResponse<String>> pushInit(@Body PushInitRq pushInitRq);
    }

    public Observable<String> updatelocation(SafeServerBaseRq safeServerBaseRq) {
        // Reporting, cancelling and querying location all take the same SafeServerBaseRq and
        // return only the String payload.
        return observe(mLoaderService.updatelocation(safeServerBaseRq))
                .map(new HttpResultFunc<String>());
    }

    public Observable<String> cancelUpdatelocation(SafeServerBaseRq safeServerBaseRq) {
        return observe(mLoaderService.cancelUpdatelocation(safeServerBaseRq))
                .map(new HttpResultFunc<String>());
    }

    public Observable<String> updatelocationSelect(SafeServerBaseRq safeServerBaseRq) {
        return observe(mLoaderService.updatelocationSelect(safeServerBaseRq))
                .map(new HttpResultFunc<String>());
    }

    public Observable<String> mosms(MosmsRq mosmsRq) {
        return observe(mLoaderService.mosms(mosmsRq))
                .map(new HttpResultFunc<String>());
    }

    /**
     * Unwraps the response to MissmsgListRp, so callers receive the list response without the
     * BaseResponse envelope.
     */
    public Observable<MissmsgListRp> missmsgist(SafeServerBaseRq safeServerBaseRq) {
        return observe(mLoaderService.missmsgist(safeServerBaseRq))
                .map(new HttpResultFunc<MissmsgListRp>());
    }

    public Observable<MissrecordListRp> missrecordList(SafeServerBaseRq safeServerBaseRq) {
        return observe(mLoaderService.missrecordList(safeServerBaseRq))
                .map(new HttpResultFunc<MissrecordListRp>());
    }

    /**
     * Posts to the same ebpush_initial path as AppserverLoader.pushInit, but through this server's
     * client, so the registration goes to the safe server instead.
     */
    public Observable<String> pushInit(PushInitRq pushInitRq) {
        return observe(mLoaderService.pushInit(pushInitRq))
                .map(new HttpResultFunc<String>());
    }
}
