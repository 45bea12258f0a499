/*
 * Holds the empty result hooks a screen overrides and the final deliver methods that ApiClient
 * calls from this package. Each deliver method calls its hooks in a fixed order that subclasses
 * cannot change, so overriding any one name of a hook is enough. usePoolThread is fixed at
 * construction and read by ApiClient to choose the thread.
 */
package com.evrovan.wificallingmidlibrary.auth;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Result hooks of one ApiClient request, called on the main thread. The old screens name the same hook in several
 * ways, so each outcome calls every name of its hook:
 * reply code "00000000": resultSuccess, onSuccess, onResultSuccess;
 * any other reply code: resultFailure, onFailure, onResultFailure, onFail, onServerError;
 * no network (nothing is sent): NotNet, onNotNet, onNetworkError, onError;
 * no answer (timeout or unreachable server): timeOut, onTimeout, onTimeOut, onNetworkError, onError;
 * an HTTP error status or a reply that is no JSON object: onFailure(status, headers, body, error), onRequestError,
 * onError;
 * and always last: finallyDo, onFinally, onFinish, onComplete.
 * The hooks run on the main thread unless the callback was made with usePoolThread true: then they run on the
 * thread that received the reply.
 */
public class ApiCallback extends MyJsonHttpResponseHandler {
    private static final String TAG = "ApiCallback";

    public ApiCallback() {
        this(false);
    }

    public ApiCallback(String url) {
        // The address goes to the parent for its log; the hooks run on the main thread.
        super(url);
        this.usePoolThread = false;
    }

    /**
     * True makes ApiClient call the hooks on its network thread, or on the caller's own thread
     * when there is no network, so such hooks must not touch views.
     */
    public ApiCallback(boolean usePoolThread) {
        this.usePoolThread = usePoolThread;
    }

    final boolean usePoolThread;

    /**
     * The request's address, for the log.
     */
    public void setUrl(String url) {
        setHeadApi(url);
    }

    public void onSuccess(JSONObject response) throws JSONException {
    }

    public void onResultSuccess(JSONObject response) throws JSONException {
    }

    public void onFailure(JSONObject response) throws JSONException {
    }

    public void onResultFailure(JSONObject response) throws JSONException {
    }

    public void onFail(JSONObject response) throws JSONException {
    }

    public void onServerError(JSONObject response) throws JSONException {
    }

    /**
     * Unless overridden, this only logs the status and body.
     */
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        JLog.i(TAG, "onFailure " + statusCode + " " + responseString);
    }

    public void onRequestError() {
    }

    public void onNotNet() {
    }

    public void onNetworkError() {
    }

    public void onTimeout() {
    }

    public void onTimeOut() {
    }

    public void onError() {
    }

    public void onFinally() {
    }

    public void onFinish() {
    }

    public void onComplete() {
    }

    /**
     * A JSONException from one hook skips the hooks after it; ApiClient logs it and still runs
     * deliverFinally.
     */
    final void deliverSuccess(JSONObject response) throws JSONException {
        resultSuccess(response);
        onSuccess(response);
        onResultSuccess(response);
    }

    final void deliverFailure(JSONObject response) throws JSONException {
        resultFailure(response);
        onFailure(response);
        onResultFailure(response);
        onFail(response);
        onServerError(response);
    }

    final void deliverNotNet() {
        NotNet();
        onNotNet();
        // onError runs for all three error kinds and onNetworkError for the two without an answer,
        // so a screen overriding only onError hears of every error once.
        onNetworkError();
        onError();
    }

    final void deliverTimeOut() {
        timeOut();
        onTimeout();
        onTimeOut();
        onNetworkError();
        onError();
    }

    final void deliverRequestError(int statusCode, String body, Throwable throwable) {
        // The real headers are not kept, so an empty array is passed; throwable is the JSON parse
        // error, or null when only the HTTP status was wrong.
        onFailure(statusCode, new Header[0], body, throwable);
        onRequestError();
        onError();
    }

    /**
     * Runs after every outcome, including when a hook threw a JSONException.
     */
    final void deliverFinally() {
        finallyDo();
        onFinally();
        onFinish();
        onComplete();
    }
}
