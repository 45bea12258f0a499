/*
 * Sends requests through one shared OkHttp client and turns each result into ApiCallback hooks.
 * The JSON posts and the file upload both build a Request and hand it to send, which checks the
 * network first, enqueues the call, reads the whole body on the network thread and then moves to
 * the main thread (or stays, for usePoolThread) to pick the outcome in deliver. Each outcome path
 * ends by calling deliverFinally.
 */
package com.evrovan.wificallingmidlibrary.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrovan.ebauth.biz.network.TrustAllManager;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.net.InstallJson;
import com.evrovan.wificallingmidlibrary.netbyokhttp.Api;
import com.evrovan.wificallingmidlibrary.netbyokhttp.TrustAllCerts;
import com.evrovan.wificallingmidlibrary.tools.NetUtil;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a request bean as JSON to the given address, signed with the WIFICALLINGAUTH Authorization header for the
 * given time, and hands the reply to the ApiCallback on the main thread (see ApiCallback for which hooks run).
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Only this exact string in the reply's code field counts as success; a missing code reads as
     * empty and counts as failure.
     */
    private static final String CODE_OK = "00000000";

    /**
     * One client serves every request, so connections are pooled and reused; a connect or read
     * taking over 20 seconds fails the call, which reaches the timeout hooks.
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
    public static void post(Context context, String url, Object bean, ApiCallback callback) {
        postWithTimestamp(context, url, System.currentTimeMillis(), bean, callback);
    }

    public static void post(Context context, String url, long timestamp, Object bean, ApiCallback callback) {
        postWithTimestamp(context, url, timestamp, bean, callback);
    }

    /**
     * Signed with timestamp (milliseconds), the time the bean's authword was made with.
     */
    public static void postWithTimestamp(Context context, String url, long timestamp, Object bean, ApiCallback callback) {
        // HTML escaping is off, so characters such as < = & go out as written rather than as
        // unicode escapes; null fields are left out because serializeNulls is not set.
        String body = new GsonBuilder().disableHtmlEscaping().create().toJson(bean);
        JLog.i(TAG, "* rqandrp *" + url + "：\n" + body);
        // The address goes through Api.serverAddress, and the Authorization value is built from
        // timestamp, so the post without one signs with the current time.
        send(new Request.Builder()
                .url(Api.serverAddress(url))
                .header("Authorization", InstallJson.GetHeader(timestamp))
                .post(RequestBody.create(JSON, body))
                .build(), callback);
    }

    /**
     * Uploads the zip file (a path) as the multipart part "file", with the user's number as the part "number".
     */
    public static void uploadFile(Context context, String zipName, String number, String url, ApiCallback callback) {
        File file = new File(zipName);
        // A null number goes out as an empty part; the zip part takes the file's own name.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("number", number == null ? "" : number)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/zip"), file))
                .build();
        send(new Request.Builder()
                .url(Api.serverAddress(url))
                .header("Authorization", InstallJson.GetHeader())
                .post(body)
                .build(), callback);
    }

    private static void send(Request request, final ApiCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // With no network nothing is enqueued; the NotNet and finally hooks are still delivered
        // through run.
        if (!NetUtil.isConnected()) {
            run(main, callback, new Runnable() {
                @Override
                public void run() {
                    callback.deliverNotNet();
                    callback.deliverFinally();
                }
            });
            return;
        }
        // enqueue returns at once; both callbacks below come on an OkHttp thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException, whether a timeout, a refused connection or a failed lookup, is
                // delivered as a timeout.
                JLog.e(TAG, "* rqandrp *" + call.request().url() + " failed: " + e);
                run(main, callback, new Runnable() {
                    @Override
                    public void run() {
                        callback.deliverTimeOut();
                        callback.deliverFinally();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int status = response.code();
                final boolean ok = response.isSuccessful();
                // The body can be read only once and string blocks, so it is read here off the
                // main thread; close then frees the connection before the hooks run.
                final String text = response.body() == null ? "" : response.body().string();
                response.close();
                JLog.i(TAG, "* rqandrp *" + call.request().url() + " " + status + "：\n" + text);
                run(main, callback, new Runnable() {
                    @Override
                    public void run() {
                        deliver(callback, status, ok, text);
                    }
                });
            }
        });
    }

    // On the main thread, or at once on this thread for a callback made with usePoolThread.
    private static void run(Handler main, ApiCallback callback, Runnable hooks) {
        // With usePoolThread the hooks run at once on the current thread: the OkHttp thread for an
        // answer, or the caller's own thread for no network, before send returns.
        if (callback.usePoolThread) {
            hooks.run();
        } else {
            main.post(hooks);
        }
    }

    private static void deliver(ApiCallback callback, int status, boolean ok, String text) {
        JSONObject reply = null;
        Throwable error = null;
        try {
            // Only a 2xx reply is parsed; a text that is not a JSON object throws, and that
            // exception becomes the error passed on.
            reply = ok ? new JSONObject(text) : null;
        } catch (JSONException e) {
            error = e;
        }
        try {
            // A 404 leaves reply and error null, giving a request error with status 404; a 200
            // with code "00000000" gives success; a 200 whose code is any other value or absent
            // gives failure.
            if (reply == null) {
                callback.deliverRequestError(status, text, error);
            } else if (CODE_OK.equals(reply.optString("code"))) {
                callback.deliverSuccess(reply);
            } else {
                callback.deliverFailure(reply);
            }
        } catch (JSONException e) {
            // Only a JSONException from the hooks is caught here, so deliverFinally below still
            // runs after one.
            JLog.e(TAG, "callback: " + e.getMessage());
        }
        callback.deliverFinally();
    }
}
