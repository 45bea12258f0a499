/*
 * Sends one app-server POST per call and reports the outcome on the main thread. The public
 * overloads build the URL from Api.HOST and the operation, then have InstallJson turn the bean
 * into a JSON entity and an Authorization header. post checks connectivity, copies the entity into
 * bytes and enqueues the call on one shared OkHttp client. The result is posted back to the main
 * Looper, where deliver parses the reply and picks the hooks to run.
 */
package com.evrovan.wificallingmidlibrary.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrovan.ebauth.biz.network.TrustAllManager;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.bean.BaseNet;
import com.evrovan.wificallingmidlibrary.bean2.base.BaseRequest;
import com.evrovan.wificallingmidlibrary.netbyokhttp.TrustAllCerts;
import com.evrovan.wificallingmidlibrary.tools.NetUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.util.EntityUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the JSON operations of Api: the bean as JSON to Api.HOST + operation, signed with the WIFICALLINGAUTH
 * Authorization header, and hands the reply to the handler's hooks on the main thread.
 */
public class NetEngine {
    private static final String TAG = "NetEngine";
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Compared as a string, so a numeric 0 in the JSON becomes "0" through optString and counts as
     * a failure.
     */
    private static final String CODE_OK = "00000000";

    /**
     * Shared by all requests. A connect or read timeout of 20 s ends in onFailure and therefore in
     * timeOut.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .sslSocketFactory(TrustAllCerts.createSSLSocketFactory(), TrustAllCerts.gettrustManager())
            .hostnameVerifier(new TrustAllManager.AllowAllHostnameVerifier())
            .build();

    /**
     * Signed with the current time.
     */
    public static void submitPostTaskHeader(Context context, String api, BaseNet bean, MyJsonHttpResponseHandler handler) {
        // Uses milliseconds, the same unit the explicit-time overload takes.
        submitPostTaskHeader(context, api, System.currentTimeMillis(), bean, handler);
    }

    /**
     * Signed with time (milliseconds), the time the bean's authword was made with.
     */
    public static void submitPostTaskHeader(Context context, String api, long time, BaseNet bean, MyJsonHttpResponseHandler handler) {
        String url = Api.HOST + api;
        // The bean is serialized together with the full URL, and the header is built from the
        // given time rather than from the clock.
        post(url, InstallJson.installJsonEntitynoBody(url, bean), InstallJson.GetHeader(time), handler);
    }

    public static void submitPostTaskHeader(Context context, String api, BaseRequest bean, MyJsonHttpResponseHandler handler) {
        String url = Api.HOST + api;
        // BaseRequest beans get a header from GetHeader() without a time argument, so InstallJson
        // chooses the time itself.
        post(url, InstallJson.installJsonEntitynoBody(url, bean), InstallJson.GetHeader(), handler);
    }

    private static void post(String url, HttpEntity entity, String header, final MyJsonHttpResponseHandler handler) {
        // Bound to the main Looper, so every hook below runs on the main thread even though OkHttp
        // calls back on its own threads.
        final Handler main = new Handler(Looper.getMainLooper());
        // Without a connection nothing is sent and only NotNet runs; finallyDo is not called on
        // this path.
        if (!NetUtil.isConnected()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.NotNet();
                }
            });
            return;
        }
        // Empty by default, so a null entity, or one that fails to read, still posts an empty JSON
        // body instead of aborting.
        byte[] body = new byte[0];
        try {
            if (entity != null) {
                body = EntityUtils.toByteArray(entity);
            }
        } catch (IOException e) {
            JLog.e(TAG, "entity: " + e);
        }
        // The URL goes through serverAddress, so the maritime.server property can send the request
        // elsewhere; the header is used as given.
        Request request = new Request.Builder()
                .url(com.evrovan.wificallingmidlibrary.netbyokhttp.Api.serverAddress(url))
                .header("Authorization", header)
                .post(RequestBody.create(JSON, body))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached for timeouts, unreachable hosts and cancelled calls; all of them are
                // reported as timeOut followed by finallyDo.
                JLog.e(TAG, "* rqandrp *" + call.request().url() + " failed: " + e);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.timeOut();
                        handler.finallyDo();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Status and body are read on the OkHttp thread before close, because a body can
                // be read only once and not after closing. The main thread then receives plain
                // values.
                final boolean ok = response.isSuccessful();
                // A missing body becomes "", which later fails JSON parsing and ends in finallyDo
                // alone.
                final String text = response.body() == null ? "" : response.body().string();
                response.close();
                JLog.i(TAG, "* rqandrp *" + call.request().url() + " " + response.code() + "：\n" + text);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(handler, ok, text);
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread. A non-2xx status or text that is not a JSON object gives finallyDo
     * only. A JSON object goes to resultSuccess when its code is "00000000", otherwise to
     * resultFailure; e.g. {"code":"20000003"} reaches resultFailure.
     */
    private static void deliver(MyJsonHttpResponseHandler handler, boolean ok, String text) {
        JSONObject reply = null;
        try {
            // A non-2xx status skips parsing; its body has only been logged.
            reply = ok ? new JSONObject(text) : null;
        } catch (JSONException e) {
            JLog.e(TAG, "reply is no JSON object: " + e.getMessage());
        }
        try {
            if (reply == null) {
                handler.finallyDo();
            } else if (CODE_OK.equals(reply.optString("code"))) {
                handler.resultSuccess(reply);
            } else {
                // Also reached when "code" is absent, because optString then returns "".
                handler.resultFailure(reply);
            }
        } catch (JSONException e) {
            // A JSONException thrown by a hook is logged and dropped; no other hook runs
            // afterwards.
            JLog.e(TAG, "handler: " + e.getMessage());
        }
    }
}
